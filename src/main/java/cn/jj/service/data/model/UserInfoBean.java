/*
 * Holds one user's profile values (ids, names, counters, scores, match rank and hand counts) and
 * carries them across Android Parcel boundaries. writeToParcel writes every field in a fixed order
 * and readFromParcel reads them back in that same order. The Parcel constructor and the nested
 * creator both go through readFromParcel. setScore also pushes the new score into the shared
 * UserData instance.
 */
package cn.jj.service.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.jj.service.data.lobby.UserData;

/**
 * 个人资料信息
 * 
 * 
 */
public class UserInfoBean implements Parcelable {
	 /**
	  * Android uses this to rebuild beans from a Parcel; it hands each Parcel to the Parcel
	  * constructor.
	  */
	 public static final Parcelable.Creator<UserInfoBean> CREATOR = new UserInfoBeanCreator();
	private boolean anonymouse = false;

	private int userId = 0;
	private String username;
	private String nickname;
	private int figureId = 0;
	private int coin = 0;
	private int bonus = 0;
	private int gold = 0;
	private int cert = 0;
	private int score = 0;
	private int masterScore = 0;
	/**
	 * Both rank fields start at -1 rather than 0 and keep that value through a parcel round trip
	 * unless a setter changes them.
	 */
	private int rankInMatch_Rank = -1;
	private int rankInMatch_Score = -1;
	private boolean isBindMobile = false;
	private int totalhand = 0;
	private int winhand = 0;
	public int allinhand = 0;
	public int giveuphand = 0;

	/**
	 * The field initializers give totalhand and winhand 0, and this constructor then overrides
	 * both to -1, so a bean made with new reports -1 for them while allinhand and giveuphand stay
	 * 0.
	 */
	public UserInfoBean() {
		super();
		totalhand = -1;
		winhand = -1;
	}

	/**
	 * Every field here comes from the parcel, so the -1 overrides of the no-argument constructor
	 * do not apply.
	 */
	public UserInfoBean(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getFigureID() {
		return figureId;
	}

	public int getUserID() {
		return userId;
	}

	/**
	 * A null username comes back as an empty string, whereas getNickname returns the stored value
	 * as is, which may be null.
	 */
	public String getUsername() {
		if (username == null) {
			return "";
		}
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public int getCoin() {
		return coin;
	}

	public int getBonus() {
		return bonus;
	}

	public int getGold() {
		return gold;
	}

	public int getCert() {
		return cert;
	}

	public int getScore() {
		return score;
	}

	public int getMasterScore() {
		return masterScore;
	}

	public boolean isBindMobile() {
		return isBindMobile;
	}
	
	public int getTotalhand() {
		return this.totalhand;
	}
	
	public int getWinhand() {
		return this.winhand;
	}
	
	public int getAllinhand() {
		return this.allinhand;
	}
	
	public int getGiveuphand() {
		return this.giveuphand;
	}

	public void setFigureID(int figureId) {
		this.figureId = figureId;
	}

	public void setUserID(int userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setCoin(int coin) {
		this.coin = coin;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public void setCert(int cert) {
		this.cert = cert;
	}

	public void setScore(int score) {
		this.score = score;
		// Every call also runs addGrows(1, score) on the UserData singleton, even when the score
		// has not changed; readFromParcel sets score directly and so skips this call.
		UserData.getInstance().addGrows(1, score);
	}

	public void setMasterScore(int masterScore) {
		this.masterScore = masterScore;
	}

	public void setBindMobile(boolean isBindMobile) {
		this.isBindMobile = isBindMobile;
	}
	
	
	public void setTotalhand(int totalhand) {
		this.totalhand = totalhand;
	}
	
	public void setWinhand(int winhand) {
		this.winhand = winhand;
	}
	
	public void setAllinhand(int allinhand) {
		this.allinhand = allinhand;
	}
	
	public void setGiveuphand(int giveuphand) {
		this.giveuphand = giveuphand;
	}
	
	public void setRankInMatchRank(int rankInMatchRank) {
		this.rankInMatch_Rank = rankInMatchRank;
	}

	public void setRankInMatchScore(int rankInMatchScore) {
		this.rankInMatch_Score = rankInMatchScore;
	}

	public int getRankInMatchRank() {
		return rankInMatch_Rank;
	}

	public int getRankInMatchScore() {
		return rankInMatch_Score;
	}

	/**
	 * The write order must match readFromParcel exactly, because a Parcel has no field names and
	 * any shift misreads every later value. Booleans go out as 1 or 0, and the flags argument is
	 * not used.
	 */
	@Override
	public void writeToParcel(Parcel outVal, int arg1) {
		outVal.writeInt(anonymouse ? 1 : 0);
		outVal.writeInt(userId);
		outVal.writeString(username);
		outVal.writeString(nickname);
		outVal.writeInt(figureId);
		outVal.writeInt(coin);
		outVal.writeInt(bonus);
		outVal.writeInt(gold);
		outVal.writeInt(cert);
		outVal.writeInt(score);
		outVal.writeInt(masterScore);
		outVal.writeInt(rankInMatch_Rank);
		outVal.writeInt(rankInMatch_Score);
		outVal.writeInt(isBindMobile ? 1 : 0);
		outVal.writeInt(totalhand);
		outVal.writeInt(winhand);
		outVal.writeInt(allinhand);
		outVal.writeInt(giveuphand);
	}

	public void readFromParcel(Parcel outVal) {
		// A boolean reads as true only when the stored int is exactly 1; for example, a 2 becomes
		// false.
		anonymouse = (outVal.readInt() == 1);
		userId = outVal.readInt();
		username = outVal.readString();
		nickname = outVal.readString();
		figureId = outVal.readInt();
		coin = outVal.readInt();
		bonus = outVal.readInt();
		gold = outVal.readInt();
		cert = outVal.readInt();
		score = outVal.readInt();
		masterScore = outVal.readInt();
		rankInMatch_Rank = outVal.readInt();
		rankInMatch_Score = outVal.readInt();
		isBindMobile = (outVal.readInt() == 1);
		totalhand = outVal.readInt();
		winhand = outVal.readInt();
		allinhand = outVal.readInt();
		giveuphand = outVal.readInt();
	}

	public boolean isAnonymouse() {
		return anonymouse;
	}

	public void setAnonymouse(boolean anonymouse) {
		this.anonymouse = anonymouse;
	}

	/**
	 * newArray returns an array whose slots are all null; createFromParcel fills single beans.
	 */
	private static class UserInfoBeanCreator implements Parcelable.Creator<UserInfoBean> {
		public UserInfoBean createFromParcel(Parcel in) {
			return new UserInfoBean(in);
		}

		public UserInfoBean[] newArray(int size) {
			return new UserInfoBean[size];
		}
	}
}
