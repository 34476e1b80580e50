/*
 * Wraps a HonorData record and its raw result XML under event code 10015, exposing the record's
 * fields through read-only getters. Unlike the Bundle-backed events beside it, it has no Bundle
 * conversion. The three-argument constructor stamps the creation time and writes the nickname into
 * the HonorData it is given.
 */
package cn.jj.service.events.match;

import cn.jj.service.data.model.HonorData;
import cn.jj.service.events.JJEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 比赛奖励
 * 
 * 
 */
public class MatchAwardEvent extends JJEvent {
	private HonorData mHonorData;
	private String xml;
	private String  matchAwardEventTime; 
	/**
	 * Formats the current local time as fourteen digits with no separators, following the
	 * yyyyMMddHHmmss pattern: year, month, day, hour, minute, second.
	 */
	private String getSystemTime(){
		long time=System.currentTimeMillis();
		Date date=new Date(time);		
		return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
	}
	public MatchAwardEvent() {
		super(10015);
	}

	public MatchAwardEvent(String resultXml, HonorData honorData, String strNickName) { 
		this();
		xml = resultXml;
		mHonorData = honorData;
		matchAwardEventTime=getSystemTime();
		// This changes the caller's HonorData object directly. A null honorData throws
		// NullPointerException here.
		mHonorData.setM_strNickName(strNickName);

	}

	/**
	 * All getters except getXmlString and getMatchAwardEventTime delegate to mHonorData, so on an
	 * event built with the no-argument constructor they throw NullPointerException.
	 */
	public ArrayList getAwards() {
		return mHonorData.getAwards();
	}

	public String getHistoryNote() {
		return mHonorData.getM_strHistoryNote();
	}

	/**
	 * Null unless the three-argument constructor was used.
	 */
	public String getMatchAwardEventTime() {
		return matchAwardEventTime;
	}

	public int getMatchID() {
		return mHonorData.getM_nMatchID();
	}

	public String getMatchName() {
		return mHonorData.getM_strMatchName();
	}

	public String getNickName() {
		return mHonorData.getM_strNickName();
	}

	public int getRank() {
		return mHonorData.getM_nRank();
	}

	public String getXmlString() {
		return xml;
	}

	public ArrayList getwAwards() {
		return mHonorData.getwAwards();
	}
}
