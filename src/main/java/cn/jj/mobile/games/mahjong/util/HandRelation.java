/*
 * Public holder of a 3x7 sequence grid, a 5x9 triplet-or-kong grid and their two counters.
 */
package cn.jj.mobile.games.mahjong.util;

public class HandRelation
{
    
    public int[][] m_arrShun = new int[3][7]; //顺子
    
    public int[][] m_arrKe = new int[5][9]; //刻子，杠子
    
    public int m_nShun = 0;

    public int m_nKe = 0;

    public HandRelation()
    {
    }
}
