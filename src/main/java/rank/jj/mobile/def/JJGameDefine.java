package rank.jj.mobile.def;

/**
 * Games of this package. A package id of 1 asks the ranking rules of each of them.
 */
public class JJGameDefine {
	/** The four-player (1002) and the two-player (1017) mahjong games. */
	public static final int[] m_nGameIDArray = {1002, 1017};
}
