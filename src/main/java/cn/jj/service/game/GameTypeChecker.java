package cn.jj.service.game;

/**
 * The game ids the app knows and what kind of game each is.
 */
public class GameTypeChecker {
	/** the landlord games (1001, 1019, 1035) and the four- and two-player mahjong (1002, 1017) */
	public static final int[] ALL_GAME_IDS = { 1001, 1002, 1017, 1019, 1035 };

	/** A game played in matches, whose match events go to the running game. */
	public static boolean isMatchGame(int gameId) {
		for (int id : ALL_GAME_IDS) {
			if (id == gameId) {
				return true;
			}
		}
		return false;
	}

	/** This app carries no landlord collection (as CommonUtil2.isLordCollection). */
	public static boolean isLordCollection(int gameId) {
		return false;
	}
}
