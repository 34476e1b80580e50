/*
 * Hands out one shared JJDimen: getInstance creates it on the first call and returns that object
 * afterwards.
 */
package cn.jj.mobile.games.util;

import cn.jj.mobile.common.def.CommonDimen;

public class JJDimen extends CommonDimen
{
    private static JJDimen m_instance = null;

    public static JJDimen getInstance()
    {
        if(m_instance == null)
        {
            m_instance = new JJDimen();
        }

        return m_instance;
    }
}
