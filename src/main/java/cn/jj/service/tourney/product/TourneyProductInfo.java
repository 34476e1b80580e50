package cn.jj.service.tourney.product;

import java.util.ArrayList;
import java.util.List;

/**
 * A tourney of the lobby with its product (match config) data (ProductInfo). Ordered for the
 * match list.
 */
public interface TourneyProductInfo extends Comparable {
	int getStatus();

	int getTourneyID();

	int getMatchType();

	String getProductName();

	ArrayList getEntryFee();

	int getProductID();

	int getRunAmount();

	long getSignupTime(long nowServerTime);

	int getSignUpAmount();

	long getMatchStartTime();

	int getGameID();

	List getSignUpNeedList();

	String getCannotSignReson();

	String getStartTimeString(long nowServerTime);

	ArrayList getAwardSchema();

	int getSerial();

	boolean isAClass();

	int getColor();

	int getMinPlayers();

	int getHot();

	String getBrand();

	int getType();

	int compareTo(TourneyProductInfo info);
}
