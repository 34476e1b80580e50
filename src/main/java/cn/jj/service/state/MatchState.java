package cn.jj.service.state;

/**
 * The match the game screen shows; view acks of other matches are ignored.
 */
public class MatchState {
	public static int currentMatchId = 0;
}
