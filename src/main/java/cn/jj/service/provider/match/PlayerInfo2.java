package cn.jj.service.provider.match;

/**
 * A player at the table of a started match (GamePlayer).
 */
public interface PlayerInfo2 {
	int getUserID();

	String getNickName();

	int getPlaceOrder();

	int getScore();

	boolean isDeskmate();

	boolean isOutRound();
}
