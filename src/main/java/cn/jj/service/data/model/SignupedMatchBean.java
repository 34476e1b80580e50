/*
 * Carries one signed-up match, with product and tourney ids, a match point and a start time, and
 * lets Android pass it between components as a Parcelable. writeToParcel and readFromParcel must
 * keep the same order, int, int, long, long; changing one without the other misreads every later
 * field. The platform finds CREATOR by that field name and rebuilds objects through the Parcel
 * constructor.
 */
package cn.jj.service.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SignupedMatchBean implements Parcelable {
	
	private int productId = 0;
	private int tourneyId = 0;
	private long matchpoint = 0;
	private long matchStartTime = 0;
	
	public SignupedMatchBean() {
	}
	
	public SignupedMatchBean(Parcel in){
		readFromParcel(in);
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	public int describeContents() {
		return 0;
	}

	public long getMatchStartTime() {
		return matchStartTime;
	}

	public long getMatchpoint() {
		return matchpoint;
	}

	public int getProductId() {
		return productId;
	}

	public int getTourneyId() {
		return tourneyId;
	}

	public void readFromParcel(Parcel in) {
		productId = in.readInt();
		tourneyId = in.readInt();
		matchpoint = in.readLong();
		matchStartTime = in.readLong();
	}

	public void setMatchStartTime(long matchStartTime) {
		this.matchStartTime = matchStartTime;
	}

	public void setMatchpoint(long matchpoint) {
		this.matchpoint = matchpoint;
	}


	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setTourneyId(int tourneyId) {
		this.tourneyId = tourneyId;
	}
	
	
	/**
	 * Builds a single line such as SignupedMatchBean[productId=3, tourneyId=7, matchpoint=1000,
	 * matchStartTime=0].
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SignupedMatchBean[");
		sb.append("productId=").append(productId);
		// 比赛ID
		sb.append(", tourneyId=").append(tourneyId);
		// 申请人当时的起始积分
		sb.append(", matchpoint=").append(matchpoint);
		// 比赛开始时间
		sb.append(", matchStartTime=").append(matchStartTime);
		sb.append("]");
		return sb.toString();
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(productId);
		dest.writeInt(tourneyId);
		dest.writeLong(matchpoint);
		dest.writeLong(matchStartTime);
	}
	
	public static final Parcelable.Creator CREATOR = new SignupedMatchBeanCreator();

	

	private static class SignupedMatchBeanCreator implements Parcelable.Creator<SignupedMatchBean> {
		public SignupedMatchBean createFromParcel(Parcel in) {
			return new SignupedMatchBean(in);
		}

		public SignupedMatchBean[] newArray(int size) {
			return new SignupedMatchBean[size];
		}
	}
}
