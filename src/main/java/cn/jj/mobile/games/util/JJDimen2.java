/*
 * Hands out one shared JJDimen2: getInstance creates it on the first call and returns that same
 * object on later calls.
 */
package cn.jj.mobile.games.util;

import cn.jj.mobile.common.def.CommonDimen2;

public class JJDimen2 extends CommonDimen2
{
    private static JJDimen2 m_instance = null;

    public static JJDimen2 getInstance()
    {
        if(m_instance == null)
        {
            m_instance = new JJDimen2();
        }

        return m_instance;
    }
}
