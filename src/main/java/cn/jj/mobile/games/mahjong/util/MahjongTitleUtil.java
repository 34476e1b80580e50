/*
 * Maps a player's experience, master score, feat and certificate flag to a title by scanning a
 * fixed threshold table. The player's values are wrapped in a MahjongCondition and tested against
 * each row in list order, and the first row whose four thresholds are all met supplies the title.
 * Row order, not size of thresholds, therefore decides the result.
 */
package cn.jj.mobile.games.mahjong.util;

import java.util.LinkedList;
import java.util.List;

public class MahjongTitleUtil
{	
	/**
	 * Public and mutable, so any change made through this field alters every later lookup.
	 */
	public static List mahjongCond;
	static{
		// Rows must stay ordered from the highest title to the lowest. For example, experience
		// 500000, score 5000, feat 50 and no certificate gets 一级大师 even though it also meets 五级圣手,
		// because the master rows are listed first.
		mahjongCond = new LinkedList();
		mahjongCond.add(new MahjongCondition(1000000,  5000, 10000, 1, "五星特级大师"));
		mahjongCond.add(new MahjongCondition(1000000, 4000, 7500, 1, "四星特级大师"));
		mahjongCond.add(new MahjongCondition(1000000, 3000,  5000, 1, "三星特级大师"));
		mahjongCond.add(new MahjongCondition(1000000,  2000, 3000, 1, "二星特级大师"));
		mahjongCond.add(new MahjongCondition(1000000,  1000, 1000, 1, "一星特级大师"));
		
		mahjongCond.add(new MahjongCondition( 500000,  5000, 10000, 0, "五级终身大师"));
		mahjongCond.add(new MahjongCondition( 500000,  5000, 7500, 0, "四级终身大师"));
		mahjongCond.add(new MahjongCondition( 500000,   4000, 5000, 0, "三级终身大师"));
		mahjongCond.add(new MahjongCondition( 500000,  4000, 3000, 0, "二级终身大师"));
		mahjongCond.add(new MahjongCondition( 500000,  3000, 1500, 0, "一级终身大师"));

		mahjongCond.add(new MahjongCondition( 200000,   3000, 800, 0, "五级大师"));
		mahjongCond.add(new MahjongCondition( 200000,   2000, 400, 0, "四级大师"));
		mahjongCond.add(new MahjongCondition( 200000,   2000, 200, 0, "三级大师"));
		mahjongCond.add(new MahjongCondition( 200000,   1000, 100, 0, "二级大师"));
		mahjongCond.add(new MahjongCondition( 200000,   1000, 50, 0, "一级大师"));
		
		// A row with zero feat and certificate type can still be reached. For example, experience
		// 600000, score 4500, feat 0 and no certificate misses every row above it and stops at
		// 四级圣手.
		mahjongCond.add(new MahjongCondition( 500000,   5000, 0, 0, "五级圣手"));
		mahjongCond.add(new MahjongCondition( 500000,   3000, 0, 0, "四级圣手"));
		mahjongCond.add(new MahjongCondition( 500000,   2000, 0, 0, "三级圣手"));
		mahjongCond.add(new MahjongCondition( 500000,  1500, 0, 0, "二级圣手"));
		mahjongCond.add(new MahjongCondition( 500000,  1000, 0, 0, "一级圣手"));
		
		mahjongCond.add(new MahjongCondition( 200000,    800, 0, 0, "五级高手"));
		mahjongCond.add(new MahjongCondition( 200000,   600, 0, 0, "四级高手"));
		mahjongCond.add(new MahjongCondition( 200000,   400, 0, 0, "三级高手"));
		mahjongCond.add(new MahjongCondition( 200000,   200, 0, 0, "二级高手"));
		mahjongCond.add(new MahjongCondition( 200000,    50, 0, 0, "一级高手"));
		
		mahjongCond.add(new MahjongCondition( 1000000,  0, 0, 0, "十级老手"));
		mahjongCond.add(new MahjongCondition( 700000,  0, 0, 0, "九级老手"));
		mahjongCond.add(new MahjongCondition(  500000, 0, 0, 0, "八级老手"));
		mahjongCond.add(new MahjongCondition(  320000, 0, 0, 0, "七级老手"));
		mahjongCond.add(new MahjongCondition(   200000,  0, 0, 0, "六级老手"));
		mahjongCond.add(new MahjongCondition(  120000,  0, 0, 0, "五级老手"));
		mahjongCond.add(new MahjongCondition(   80000,  0, 0, 0, "四级老手"));
		mahjongCond.add(new MahjongCondition(   50000,  0, 0, 0, "三级老手"));
		mahjongCond.add(new MahjongCondition(  25000,  0, 0, 0, "二级老手"));
		mahjongCond.add(new MahjongCondition(   10000, 0, 0, 0, "一级老手"));	
		
		mahjongCond.add(new MahjongCondition( 5000,  0, 0, 0, "五级新手"));
		mahjongCond.add(new MahjongCondition( 2500,  0, 0, 0, "四级新手"));
		mahjongCond.add(new MahjongCondition( 1000,  0, 0, 0, "三级新手"));
		mahjongCond.add(new MahjongCondition( 300,  0, 0, 0, "二级新手"));
		mahjongCond.add(new MahjongCondition( 100,  0, 0, 0, "一级新手"));
		// All-zero thresholds catch any input whose four values are non-negative.
		mahjongCond.add(new MahjongCondition(  0,  0, 0, 0, "新手"));
	}
	/**
	 * 获得经验称号
	 * @param aExp 经验
	 * @param aMasterScore  大师分
	 * @param aFeat        功勋
	 * @param aCert       荣誉证
	 * @return String      称号名称
	 */
	 public static String getTitle(int aExp, int aMasterScore, int aFeat, boolean aCert)
	 {
		 // true becomes 1, which is needed to pass the super-master rows whose certificate type is
		 // 1; false passes only rows with 0.
		 byte cert_type = 0;
		if (aCert) {
			cert_type = 1;
		}
		MahjongCondition mc = new MahjongCondition(aExp, aMasterScore, aFeat, cert_type, "");
		// Returned as is when no row matches, for example when the experience is negative.
		String ret = "新手";

		for(int i =0; i < mahjongCond.size(); i++){
			MahjongCondition mCond = (MahjongCondition)mahjongCond.get(i);
			// A positive result means the player's values meet or exceed all four thresholds of
			// this row.
			if(mc.compareTo(mCond) > 0){
				ret = mCond.getTitle();
				break;
			}
		}
		
		return ret;
	}

}
