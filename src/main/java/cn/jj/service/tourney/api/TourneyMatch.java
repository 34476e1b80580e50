package cn.jj.service.tourney.api;

import cn.jj.service.tourney.product.TourneyProductInfo;

/**
 * A tourney the player signed up for or plays (MatchBean): its product data and its own start.
 */
public interface TourneyMatch extends TourneyProductInfo {
	void setTourneyID(int tourneyIDs);

	void setMatchStartTime(long startTime);
}
