/*
 * Holds one title's thresholds (experience, master score, feat and certificate type) plus its
 * title text. compareTo works as an all-thresholds-met test rather than an ordering: it returns 1
 * only when this object is at least the other on all four fields, and -1 otherwise, never 0.
 */
package cn.jj.mobile.games.mahjong.util;

public class MahjongCondition implements Comparable
{
	// 特级大师的证书类型
	public static final int SUPER_MASTER = 1;

	private int experience;

	private int masterScore;

	private int feat; // 功勋

	private String title;

	private int certType;

	public MahjongCondition(int anExp, int aMasterScore, int aFeat, int aCertType,
			String aTitle)
	{
		experience = anExp;
		masterScore = aMasterScore;
		feat = aFeat;
		title = aTitle;
		certType = aCertType;
	}

	public int compareTo(MahjongCondition aMahjongCondition)
	{
		if (experience >= aMahjongCondition.getExperience()
				&& certType >= aMahjongCondition.getCertType()
				&& feat >= aMahjongCondition.getFeat()
				&& masterScore >= aMahjongCondition.getMasterScore()) {
			return 1;
		}
		else {
			return -1;
		}
	}

	/**
	 * Raw Comparable entry point; an argument that is not a MahjongCondition fails the cast with
	 * ClassCastException.
	 */
	public int compareTo(Object aObj)
	{
		return compareTo((MahjongCondition) aObj);
	}

	public int getCertType()
	{
		return certType;
	}

	public int getExperience()
	{
		return experience;
	}

	public int getFeat()
	{
		return feat;
	}

	public int getMasterScore()
	{
		return masterScore;
	}

	public String getTitle()
	{
		return title;
	}

}
