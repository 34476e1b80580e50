// Stand-in for the jlicht engine's Java layer, which comes with its native library and can't be had:
// the cursor drawable of the engine's edit boxes.
package cn.jj.jlicht.widget.editview;

public class JLEditViewUtils {
	private static int sCursorIds = 0;

	public static void setCursorIds(int cursorIds) {
		sCursorIds = cursorIds;
	}
}
