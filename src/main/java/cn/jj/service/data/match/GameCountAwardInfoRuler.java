/*
 * Plain pair of int bounds, min and max, both zero by default.
 */
package cn.jj.service.data.match;

public class GameCountAwardInfoRuler
{
	public int min = 0;

	public int max = 0;
	
	public GameCountAwardInfoRuler()
	{
	}
	
}
