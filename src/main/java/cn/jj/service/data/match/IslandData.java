/*
 * Holds the island-mode figures of a match in plain fields with getters and setters. The only
 * derived value is the coin count, which is recomputed from life and the exchange rate each time
 * it is read.
 */
package cn.jj.service.data.match;

import java.util.List;

public class IslandData
{
	/**
	 * Raw list, so this class does not fix its element type; setBottles stores the caller's
	 * reference as it is.
	 */
	private List bottles;

	private int coin;

	private int finishedGames;

	private int life;

	private int nAwardTimeSpan;

	private int nExchangeRate;

	private int nMulti;

	private int nNextAwardLeftSecond;

	private int nNextLevelGames;

	private int nNextLevelMulti;

	private long nStartTime;

	private int restTime;

	public int getAwardTimeSpan()
	{
		return nAwardTimeSpan;
	}

	public List getBottles()
	{
		return bottles;
	}

	/**
	 * When the exchange rate is positive, coin is recomputed by integer division and stored, which
	 * overwrites any value given to setCoin; e.g. life 250 at rate 100 gives 2. With a rate of
	 * zero or below, the stored coin is returned unchanged, which avoids division by zero.
	 */
	public int getCoin()
	{
		if (nExchangeRate > 0)
		{
			this.coin = this.life / this.nExchangeRate;
		}
		return coin;
	}

	public int getExchangeRate()
	{
		return nExchangeRate;
	}

	public int getFinishedGames()
	{
		return finishedGames;
	}

	public int getLife()
	{
		return life;
	}

	public int getMulti()
	{
		return nMulti;
	}

	public int getNextAwardLeftSecond()
	{
		return nNextAwardLeftSecond;
	}

	public int getNextLevelGames()
	{
		return nNextLevelGames;
	}

	public int getNextLevelMult()
	{
		return nNextLevelMulti;
	}

	public int getRestTime()
	{
		return restTime;
	}

	public long getStartTime()
	{
		return nStartTime;
	}

	public void setAwardTimeSpan(int nAwardTimeSpan)
	{
		this.nAwardTimeSpan = nAwardTimeSpan;
	}

	public void setBottles(List bottles)
	{
		this.bottles = bottles;
	}

	public void setCoin(int coin)
	{
		this.coin = coin;
	}

	public void setExchangeRate(int nExchangeRate)
	{
		this.nExchangeRate = nExchangeRate;
	}

	public void setFinishedGames(int finishedGames)
	{
		this.finishedGames = finishedGames;
	}

	public void setLife(int life)
	{
		this.life = life;
	}

	public void setMulti(int nMulti)
	{
		this.nMulti = nMulti;
	}

	public void setNextAwardLeftSecond(int nNextAwardLeftSecond)
	{
		this.nNextAwardLeftSecond = nNextAwardLeftSecond;
	}

	public void setNextLevelGames(int nNextLevelGames)
	{
		this.nNextLevelGames = nNextLevelGames;
	}

	public void setNextLevelMult(int nNextLevelMulti)
	{
		this.nNextLevelMulti = nNextLevelMulti;
	}

	public void setRestTime(int restTime)
	{
		this.restTime = restTime;
	}

	public void setStartTime(long nStartTime)
	{
		this.nStartTime = nStartTime;
	}
}
