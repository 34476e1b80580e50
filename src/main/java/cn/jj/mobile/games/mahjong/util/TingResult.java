package cn.jj.mobile.games.mahjong.util;

import java.util.LinkedList;
import java.util.List;

/**
 * 多个听牌情况的集合
 */
public class TingResult {

	/**
	 * Both discard fields stay 0 until setDiscardTile is called. toString then prints them as
	 * Tile(0, 0), which shows as 1万.
	 */
	private int m_nDiscardColor = 0;
	private int m_nDiscardValue = 0;
	private List m_BeanList = null;
	
	/**
	 * 构造函数
	 */
	public TingResult() {
		m_nDiscardColor = 0;
		m_nDiscardValue = 0;
		m_BeanList = new LinkedList();
	}
	
	/**
	 * 添加
	 * @param a_nHuColor 胡牌的颜色
	 * @param a_nHuValue 胡牌的值
	 * @param a_nFans 该胡法可得到的番数
	 * @param a_nRemain 剩余数
	 */
	public boolean addBeanList(int a_nHuColor, int a_nHuValue, int a_nFans, int a_nRemain) {
		// 如果已经存在了，则不再创建新的
		for (TingBean bean : (List<TingBean>) m_BeanList) {
			// The duplicate check uses color and value only. For an existing entry, remain is
			// never updated, and fans is replaced only when the stored value is 0 and the new one
			// is positive. Returning false means no entry was added.
			if (bean.getHuTileColor() == a_nHuColor && bean.getHuTileValue() == a_nHuValue) {
				if (bean.getFans() == 0 && a_nFans > 0) {
					bean.setFans(a_nFans);
				}
				return false;
			}
		}
		m_BeanList.add(new TingBean(a_nHuColor, a_nHuValue, a_nFans, a_nRemain));
		return true;
	}

	/**
	 * @return List 列表
	 */
	public List getBeanList() {
		// This returns the internal list itself, so any change made by the caller alters this
		// result.
		return m_BeanList;
	}
	
	/**
	 * @return 要打出的牌的颜色
	 */
	public int getDiscardColor() {
		return m_nDiscardColor;
	}
	
	/**
	 * @return int 要打出的牌的值
	 */
	public int getDiscardValue() {
		return m_nDiscardValue;
	}

	/**
	 * 设置要打出的牌
	 * @param a_nDiscardColor 要打出的牌的颜色
	 * @param a_nDiscardValue 要打出的牌的值
	 */
	public void setDiscardTile(int a_nDiscardColor, int a_nDiscardValue) {
		m_nDiscardColor = a_nDiscardColor;
		m_nDiscardValue = a_nDiscardValue;
	}

	/**
	 * @return String 调试用
	 */
	public String toString() {
		String str = "打：" + (new Tile(m_nDiscardColor, m_nDiscardValue)) + ", 胡：";
		for (TingBean bean : (List<TingBean>) m_BeanList) {
			str += ("[" + (new Tile(bean.getHuTileColor(), bean.getHuTileValue())) + ", 番：" + bean.getFans() + ", 剩：" + bean.getRemain() + "]");
		}
		return str;
	}

	/**
	 * 听牌
	 */
	public class TingBean {

		/** 胡牌的颜色 */
		private int m_nHuColor = 0;
		/** 胡牌的值 */
		private int m_nHuValue = 0;
		/** 该胡法可得到的番数 */
		private int m_nFans = 0;
		/** 剩余的数目 */
		private int m_nRemain = 0;

		/**
		 * 构造函数
		 * @param a_nHuColor 胡牌的颜色
		 * @param a_nHuValue 胡牌的值
		 * @param a_nFans 该胡法可得到的番数
		 * @param a_nRemain 剩余数
		 */
		public TingBean(int a_nHuColor, int a_nHuValue, int a_nFans, int a_nRemain) {
			m_nHuColor = a_nHuColor;
			m_nHuValue = a_nHuValue;
			m_nFans = a_nFans;
			m_nRemain = a_nRemain;
		}

		/**
		 * @return 该胡法可得到的番数
		 */
		public int getFans() {
			return m_nFans;
		}

		/**
		 * @return 胡牌的颜色
		 */
		public int getHuTileColor() {
			return m_nHuColor;
		}

		/**
		 * @return 胡牌的值
		 */
		public int getHuTileValue() {
			return m_nHuValue;
		}

		/**
		 * @return 剩余数
		 */
		public int getRemain() {
			return m_nRemain;
		}

		/**
		 * 设置该胡法可得到的番数
		 * @param a_nFans 该胡法可得到的番数
		 */
		public void setFans(int a_nFans) {
			m_nFans = a_nFans;
		}

	}

}
