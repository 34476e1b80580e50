/*
 * Holds the string fields of a red-bag message on top of CommonContent. It also turns the stored
 * rank into a localized label.
 */
package cn.jj.xml;

import android.content.Context;

import cn.jj.dolphin.R;

public class RedBag extends CommonContent {

	private String moneyId;
	private String moneyName;
	private String moneyAccount;
	private String content;
	private String moneyType;
	/**
	 * The rank is kept as text, and getRankString reads it.
	 */
	private String moneyRank;

	public RedBag() {

	}

	public String getMoneyAccount() {
		return moneyAccount;
	}

	public void setMoneyAccount(String moneyAccount) {
		this.moneyAccount = moneyAccount;
	}

	public String getMoneyId() {
		return moneyId;
	}

	public void setMoneyId(String moneyId) {
		this.moneyId = moneyId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public String getMoneyName() {
		return moneyName;
	}

	public void setMoneyName(final String moneyName) {
		this.moneyName = moneyName;
	}

	public String getMoneyRank() {
		return moneyRank;
	}

	public void setMoneyRank(String moneyRank) {
		this.moneyRank = moneyRank;
	}

	/**
	 * The values "1", "2" and "3" map to their own fixed strings.
	 */
	public String getRankString(Context context) {
		String gameRank;
		if ("1".equals(moneyRank)) {
			gameRank = context.getString(R.string.game_rank_champion);
		} else if ("2".equals(moneyRank)) {
			gameRank = context.getString(R.string.game_rank_second);
		} else if ("3".equals(moneyRank)) {
			gameRank = context.getString(R.string.game_rank_third);
		} else {
			// Any other rank is parsed and passed as the format argument, so "5" fills
			// game_rank_other with 5. A null or non-numeric rank makes Integer.valueOf throw
			// NumberFormatException.
			gameRank = context.getString(R.string.game_rank_other, Integer.valueOf(moneyRank));
		}

		return gameRank;
	}

}
