/*
 * Lazily creates one shared instance of this CommonDimen subclass on first request.
 */
package rank.jj.mobile.util;

import rank.jj.mobile.def.CommonDimen;

public class JJDimen extends CommonDimen {
	private static JJDimen m_instance = null;

	public static JJDimen getInstance() {
		if (m_instance == null)
			m_instance = new JJDimen();
		return m_instance;
	}
}
