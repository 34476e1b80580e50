package cn.jj.mobile.games.mahjong.controller;

import cn.jj.mobile.games.mahjong.service.data.MahjongData;
import cn.jj.mobile.games.mahjong.service.data.MahjongHand;
import cn.jj.mobile.games.mahjong.service.data.MahjongPlayerInfo;
import cn.jj.mobile.games.mahjong.util.Tile;

/**
 * @package cn.jj.mobile.games.mahjong.controller
 * @name IMahjongViewController
 */
public interface IMahjongViewController
{
	// 设置的点击事件
	public static final int TYPE_CLICK_GAME_SETTINGS = 1002001;
	/**
	 * Click-event codes share the 1002xxx range with the settings and capture codes. A new code
	 * must not reuse one of these values, or its click is handled as the other event.
	 */
	public static final int TYPE_CLICK_GAME_HUN_DEFINITION = 1002002;
	/**
	 * Companion of the code above for the dismiss case. Keep both codes distinct.
	 */
	public static final int TYPE_CLICK_GAME_HUN_DEFINITION_DISMISS = 1002003;
	// 截屏点击事件
	public static final int TYPE_CLICK_GAME_CAPTURE = 1002004;

	/**
	 * 麻将的手牌被选中事件
	 * @param paramHand
	 *            选中的手牌
	 */
	public void onHandSelected(MahjongHand paramHand);

	/**
	 * 用户丢牌事件
	 * @param aTile
	 *            丢弃的牌
	 */
	public void onDiscardTile(Tile aTile);

	/**
	 * 用户通过，吃碰杠，bu花等操作
	 * @param aTile
	 */
	public void onClickCall(Tile aTile);

	/**
	 * 用户点击胡牌操作
	 */
	public void onClickHu();

	/**
	 * 加倍请求
	 */
	public void onDoubleRequest();

	/**
	 * 取消加倍的请求
	 */
	public void onCancelRequest();

	/**
	 * Get position by seat number
	 * @param nSeat
	 * @return position
	 */
	public int getPositionBySeat(int nSeat);

	/**
	 * Get seat number by position
	 * @param nPosition
	 * @return seat number
	 */
	public int getSeatByPos(int nPosition);

	/*
	 * 断线托管
	 */
	public void onClickTrust();

	/*
	 * 获取弹出玩家信息id
	 */
	public int getUserInfoDetailPos();

	/*
	 * 设置弹出玩家信息id
	 */
	public void setUserInfoDetailPos(int nPos);

	/*
	 * 获取麻将数据
	 */
	public MahjongData getMahjongData();

	/*
	 * 获取指定位置的玩家信息
	 */
	public MahjongPlayerInfo getMahjongPlayerInfo(int nPos);
}
