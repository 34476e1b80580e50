/*
 * Sets the contract between a game screen and its controller: callers pass one of the TYPE_
 * integer codes to onFunction, optionally with a map of extra values, and read match data back
 * through the getters. Implementations also keep per-match values exposed as getter and setter
 * pairs, such as the signup start time and the honor and daily-star flags. Every field here is
 * implicitly public, static and final, so the keys, codes and lock are shared by all
 * implementations.
 */
package cn.jj.mobile.common.games.controller;

import android.app.Activity;

import cn.jj.service.core.state.GameStateHolder;

import java.util.HashMap;

public interface IGameViewController {
	/**
	 * Constant String values are inlined into using classes at compile time, so changing one needs
	 * every user rebuilt.
	 */
	public String KEY_MATCH_TYPE = "matchtype";
	public String KEY_START_TYPE = "start";
	public String KEY_TOURNEY_ID = "tourneyid";
	public String KEY_MATCH_ID = "matchid";
	public String KEY_ISLAND_USERGOLD = "usergold";
	public String KEY_ISLAND_BUYHP_COST = "buyhpcost";
	public String KEY_ISLAND_BUY_INDEX = "buyindex";
	public String KEY_ISLAND_ADDBLOOD = "addblood";
	public String PRODUCT_KEY_OVER = "over";
	public String PRODUCT_KEY_CARDS = "cards";
	public String ADDHP_KEY_INDEX = "index";
	
	/**
	 * Being a static interface field, this is one object for every implementation and caller in
	 * the process, so any code that synchronizes on it contends with all other users of it.
	 */
	public Object lock = new Object();
	
	public static final int TYPE_START_SIGNUP_WAIT = 1;
	public static final int TYPE_START_CLIENT = 2;
	
	public static final int TYPE_CLICK_TRUST_ROBOT = 0;
	
	public static final int TYPE_CLICK_ACTION_PASS = 6;
	public static final int TYPE_CLICK_ACTION_PRODUCT = 7;
	public static final int TYPE_CLICK_ACTION_PROMPT = 8;
	public static final int TYPE_CLICK_ACTION_RESELECT = 9;
	
	/**
	 * The scoring codes are consecutive, so TYPE_CLICK_SCORE_NO plus a score n gives that score's
	 * code, for example 10 + 2 = 12, TYPE_CLICK_SCORE_TWO.
	 */
	public static final int TYPE_CLICK_SCORE_NO = 10;
	public static final int TYPE_CLICK_SCORE_ONE = 11;
	public static final int TYPE_CLICK_SCORE_TWO = 12;
	public static final int TYPE_CLICK_SCORE_THREE = 13;
	
	public static final int TYPE_FUNCTION_DEAL_CARD_ANIMATION_START = 14;
	public static final int TYPE_FUNCTION_DEAL_CARD_ANIMATION_END = 15;
	public static final int TYPE_FUNCTION_ISLAND_TIMEOUT = 16;
	public static final int TYPE_CLICK_ISLAND_CONTINUE = 17;
	public static final int TYPE_CLICK_ISLAND_LEAVE = 18;
	public static final int TYPE_CLICK_ISLAND_ADDHP = 19;
	public static final int TYPE_FUNCTION_RESULT_OVER = 20;
	
	public static final int TYPE_CLICK_REVIVE_LEAVE = 21;
	public static final int TYPE_CLICK_REVIVE_REVIVE = 22;
	public static final int TYPE_FUNCTION_REVIVE_TIMEOUT = 23;
	
	public static final int TYPE_CLICK_SIGNUP_SIGNOUT = 24;
	public static final int TYPE_CLICK_ISLAND_SHOW_LEAVE_DIALOG = 26;
	public static final int TYPE_CLICK_ISLAND_BUY_HP_DIALOG = 27;
	public static final int TYPE_SHOW_DIALOG_PROGRESS = 28;
	public static final int TYPE_CLICK_RANKING_IN_WAITVIEW = 29;
	public static final int TYPE_CLICK_SHOW_DIPLOMA = 30;
	public static final int TYPE_CLICK_SIGNUP_ROAR = 31;
	public static final int TYPE_CLICK_PLAY_MATCH_DES = 32;
	public static final int TYPE_CLICK_SEND_DAILY_STAR = 33;
	public static final int TYPE_CLICK_GAME_SETTINGS_CLOSE = 34;
	public static final int TYPE_LORD_CARD_VALUE_MODE_CHANGED  = 35;
	public static final int TYPE_CLICK_RESULT_CLOSE = 36;
	public static final int TYPE_CLICK_NEWS = 37;
	public static final int TYPE_CLICK_LAST_HAND = 38;
	public static final int TYPE_CLICK_CLOSE_LAST_HAND = 39;
	public static final int TYPE_CLICK_SHOW_MATCH_DES = 40;
	public static final int TYPE_CLICK_DISMISS_MATCH_DES = 41;
	public static final int TYPE_CLICK_SHOW_MATCH_DES_NO_RANK = 42;
	/**
	 * Listed last but valued 25, filling the gap between the signout code at 24 and the
	 * leave-dialog code at 26.
	 */
	public static final int TYPE_CLICK_DIPLOMA_LOBBY = 25;
	
	public static final int TYPE_SINGLE_LORD_PROMOTION_FINISH = 300;
	
	/**
	 * Variant actions are kept apart by range: the 100s for HL lord, the 200s for PK lord and 300
	 * for single-player promotion.
	 */
	public static final int TYPE_HL_LORD_CLICK_SHOW_CARDS = 100;
	public static final int TYPE_HL_LORD_CLICK_NO_SHOW = 101;
	public static final int TYPE_HL_LORD_CLICK_CALL_LORD = 102;
	public static final int TYPE_HL_LORD_CLICK_NO_CALL = 103;
	public static final int TYPE_HL_LORD_CLICK_ROB_LORD = 104;
	public static final int TYPE_HL_LORD_CLICK_NO_ROB = 105;
	public static final int TYPE_HL_LORD_CLICK_DOUBLE = 106;
	public static final int TYPE_HL_LORD_CLICK_NO_DOUBLE = 107;
	
	public static final int TYPE_PK_LORD_CLICK_ROB_LORD = 200;
	public static final int TYPE_PK_LORD_CLICK_NO_ROB_LORD = 201;
	public static final int TYPE_PK_LORD_CLICK_CALL_LORD = 202;
	public static final int TYPE_PK_LORD_CLICK_NO_CALL_LORD = 203;
	public static final int TYPE_PK_LORD_CLICK_GIVE_UP_LEAD = 204;
	public static final int TYPE_PK_LORD_CLICK_NO_GIVE_UP_LEAD = 205;
	public static final int TYPE_PK_LORD_CLICK_GIVE_UP = 206;

	/**
	 * Toolbar codes reuse 1 and 2 from the start types above, so a bare int cannot say which group
	 * it came from; TYPE_CLICK_TOOLBAR_HELP lies far from every other code.
	 */
	public static final int TYPE_CLICK_TOOLBAR_SETTINGS = 1;
	public static final int TYPE_CLICK_TOOLBAR_SHOP = 2;
	public static final int TYPE_CLICK_TOOLBAR_LOBBY = 3;
	public static final int TYPE_CLICK_TOOLBAR_TRUST = 4;
	public static final int TYPE_CLICK_TOOLBAR_SWITCH = 5;
	public static final int TYPE_CLICK_TOOLBAR_HELP = 1008601;
	
	/**
	 * Both overloads take a TYPE_ code; the second adds a raw HashMap, so its values come back as
	 * Object and must be cast by the implementation.
	 */
	public abstract boolean onFunction(int functionType);
	public abstract boolean onFunction(int functionType, HashMap params);
	
	public abstract String getComplianContent();
	
	public abstract void askCharge();
	public abstract void askReturnLogin();
	public abstract void askRegister(String UserName, String Password, String MobilePhone);
	/**
	 * Paired with setSignupStartTime, and likewise each is/set and get/set pair below reads and
	 * writes one value of the implementation.
	 */
	public abstract long getSignupStartTime();
	public abstract void setSignupStartTime(long starttime);
	public abstract void askExitMatch();
	public abstract boolean isShowedHonor();
	public abstract void setShowedHonor(boolean isShowed);
	public abstract boolean isSendDailyStar();
	public abstract void setSendDailyStar(boolean isSended);
	
	public abstract int getMatchId();
	public abstract int getTourneyID();
	public abstract int getProductId();
	public abstract GameStateHolder getGameData();
	public abstract long getReviveStartTick();
	public abstract void setAllowBgSound(boolean isAllowed);
	public abstract void onReSignup();
	public abstract String getLeaveIslandPrompt();
	/**
	 * Exposes the hosting Android Activity, which as a Context lets callers reach resources or
	 * show dialogs for the game screen.
	 */
	public abstract Activity getActivity();
	
}
