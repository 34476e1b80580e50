// Stand-in for the jlicht engine's Java layer, which comes with its native library and can't be had:
// a capture request goes to the native renderer, which is not here, so none is answered.
package cn.jj.jlicht;

public class JLScreenCapture {
	public void captureScreenData() {
	}

	public void captureScreenDataWithID(int callBackID) {
	}
}
