/*
 * Drives a native rendering engine from a render thread: lifecycle, frame, input, sensor and pause
 * calls are forwarded to static native methods. The first onContextCreated runs a one-time native
 * init, but only when the screen is on and a positive size was set through
 * setScreenWidthAndHeight. After that, later surfaces are passed on through onSurfaceCreated.
 * Frame rendering, orientation changes and init are serialized on JLUtil.sGLCallSignal. Each drawn
 * frame is then paced to JLUtil.sFrameTick milliseconds.
 */
package cn.jj.jlicht;

import android.view.Surface;
import android.view.SurfaceHolder;

public class JLRenderer {
    private static final String TAG = "JLRenderer";
    /**
     * Static, so all instances share one pacing clock: the end of the previous frame, or the
     * moment of first context creation.
     */
    private static long lastTick;

    private int mScreenWidth;
	private int mScreenHeight;
    /**
     * Set by the first onContextCreated whether or not native init actually ran; m_b2dxInit tells
     * the two cases apart.
     */
    private boolean m_bCreated;
    /**
     * True only once native init has completed; onScreenChanged and onDrawFrame do nothing until
     * then.
     */
    private boolean m_b2dxInit;
    
    private IJLCrashHander m_crashHandlerInterface = null;
    
    public JLRenderer(IJLCrashHander crashHandlerInterface) {
    	JLLog.i(TAG, "JLRenderer IN");
    	m_bCreated = false;
    	m_b2dxInit = false;
    	m_crashHandlerInterface = crashHandlerInterface;
    }

    public boolean isCreated(){
    	return m_bCreated;
    }

    private void init2dx(SurfaceHolder holder){
    	if (JLLog.isDebugOn()) {
			// start performance statistics
			JLLog.i(TAG, "start performance statistics, native init");
			JLLog.i(TAG, "init2dx IN, screen on = " + JLUtil.isScreenOn());
		}
		JLUtil.recordInitTime();
		
		// Native init is skipped when the screen is off or the size is not yet positive, e.g. 0x0
		// before layout; m_b2dxInit then stays false.
		if (JLUtil.isScreenOn() && mScreenWidth > 0 && mScreenHeight > 0) {
			// Holding the shared lock keeps native init from overlapping the rendering and
			// orientation calls made under the same monitor.
			synchronized (JLUtil.sGLCallSignal) {
				if (null != m_crashHandlerInterface) {
					// Called with false before the native init and with true after it returns, so
					// the two calls bracket the init.
					m_crashHandlerInterface.writeNativeDumpConfigFile(false);
				}

				JLApplication.setWinHandle(holder.getSurface());
				JLApplication.setWinSize(mScreenWidth, mScreenHeight);
				JLApplication.init();
				
				m_b2dxInit = true;
				if (null != m_crashHandlerInterface) {
					m_crashHandlerInterface.writeNativeDumpConfigFile(true);
				}
			}
		}
	}
    
    public void onSurfaceCreated(SurfaceHolder holder){
		if (JLLog.isDebugOn())
			JLLog.i(TAG, "onSurfaceCreated");
		
		this.initWindow(holder.getSurface());
	}
    
    public void onContextCreated(SurfaceHolder holder){
		if (JLLog.isDebugOn())
		{
			JLLog.i(TAG, "onContextCreated, m_bCreated =" + m_bCreated +
					" w=" + mScreenWidth +
					", h=" + mScreenHeight +
					", this=" + this);
		}
		
		// Only the first context creation for this instance uploads dumps and attempts init; later
		// calls change nothing.
		if (!m_bCreated)
		{
			if (null != m_crashHandlerInterface) {
				m_crashHandlerInterface.uploadNativeDumpIfNeeded();
			}
			this.init2dx(holder);
			
			// Starting the clock here keeps the first frame's pacing from being measured against a
			// stale tick.
			lastTick = System.currentTimeMillis();
			m_bCreated = true;
		}
	}
    
    public void onGLThreadExit(){
        JLApplication.unInit();
    }

	public void onScreenChanged(int width, int height, int orientation) {
		if (JLLog.isDebugOn())
			JLLog.i(TAG, "onScreenChanged, w=" + width + ", h=" + height + ", ori=" + orientation + ","
					+ "this=" + this);

		if (!m_b2dxInit) {
			if (JLLog.isDebugOn())
				JLLog.i(TAG, "onScreenChanged, m_b2dxInit is false, this=" + this);

			return;
		}
		
		synchronized (JLUtil.sGLCallSignal) {
			JLRenderer.this.orientationChange(width, height, orientation);
		}
	}

	public void onDrawFrame() {
		if (!m_b2dxInit) {
			if (JLLog.isDebugOn())
				JLLog.i(TAG, "onDrawFrame, m_b2dxInit is false, this=" + this);

			return;
		}

		if (!m_bCreated) {
			if (JLLog.isDebugOn())
				JLLog.i(TAG, "onDrawFrame, m_bCreated is false, this=" + this);

			return;
		}

		synchronized (JLUtil.sGLCallSignal) {
			// While sGLRenderPause is set no frame renders, but the pacing below still runs. A
			// pending s2dxPause from handleOnPause is cleared and native onResume called before
			// rendering, so resume happens on this thread at the first drawn frame.
			if (!JLUtil.sGLRenderPause) {
				if (JLUtil.s2dxPause) {
					if (JLLog.isDebugOn()){
						JLLog.i(TAG, "onDrawFrame, JJUtil.m2dxPause is true, this=" + this);
					}
					JLUtil.s2dxPause = false;
					this.onResume();
				}

				this.render();
			}
		}
		
		long currentTick = System.currentTimeMillis();
		// Sleeps the rest of the frame period: with lastTick 1000, sFrameTick 33 and now 1010,
		// sleeptick is 23. An overrun frame (now 1040 gives -7) does not sleep, and the upper
		// bound skips sleeping when the clock reads earlier than lastTick.
		long sleeptick = lastTick + JLUtil.sFrameTick - currentTick;
		if (sleeptick > 0 && sleeptick < JLUtil.sFrameTick) {
			try {
				Thread.sleep(sleeptick);
			} catch (Exception e) {
			}
		}
		// Read after the sleep so the next period is measured from when this frame finished.
		lastTick = System.currentTimeMillis();
	}

	public void setScreenWidthAndHeight(int w, int h){
		mScreenWidth = w;
		mScreenHeight = h;
	}

	public void handleActionDown(int id, float x, float y, long time){
		if (JLLog.isDebugOn())
			JLLog.i(TAG, "handleActionDown, pID=" + id);

		touchesBegin(id, x, y, time);
	}

	public void handleActionUp(int id, float x, float y, long time){
		if (JLLog.isDebugOn())
			JLLog.i(TAG, "handleActionUp, pID=" + id);

		touchesEnd(id, x, y, time);
	}
	
	public void handleActionCancel(int[] id, float[] x, float[] y, long time){
		touchesCancel(id, x, y, time);
	}

	public void handleActionMove(int[] id, float[] x, float[] y, long time){
		touchesMove(id, x, y, time);
	}

	public void handleKeyDown(int KeyCode){
		keyDown(KeyCode);
	}

	public void handleKeyUp(int KeyCode){
		keyUp(KeyCode);
	}
	
	public void handleSensorChanged(int sensorType, float x, float y, float z, long time){
		onSensorChanged(sensorType, x, y, z, time);
	}
	
	public void handleMousePresentChanged(boolean present){
		this.onMousePresentChanged(present);
	}
	
	public void handleOnPause(){
		// The flag is set even before creation; native background and pause calls need a created
		// renderer.
		JLUtil.s2dxPause = true;
	    if(m_bCreated){
	        JLHelper.onEnterBackground();
	        this.onPause();
	    }
	}
	
	public void handleOnResume(){
	    // Native onResume is not called here; it follows at the next drawn frame through
	    // s2dxPause.
	    JLHelper.onEnterForeground();
	}
	
	public int getScreenHeight(){
		return mScreenHeight;
	}
	
	public void restartRenderer(){
		this.restart();
	}
	
	/**
	 * All native entry points are static, so every renderer instance drives the same native state.
	 */
	private static native void initWindow(Surface surface);
	private static native void sizeChange(int w, int h);
	private static native void orientationChange(int w, int h, int orientation);
	private static native void render();
	private static native void restart();
	private static native void touchesBegin(int id, float x, float y, long time);
	private static native void touchesEnd(int id, float x, float y, long time);
	private static native void touchesCancel(int[] id, float[] x, float[] y, long time);
	private static native void touchesMove(int[] id, float[] x, float[] y, long time);
	private static native boolean keyDown(int KeyCode);
	private static native boolean keyUp(int KeyCode);
	private static native boolean onSensorChanged(int sensorType, float x, float y, float z, long time);
	private static native void onMousePresentChanged(boolean present);
	private static native void onResume();
	private static native void onPause();
}
