/*
 * Hosts a dedicated render thread that drives a JLRenderer and coordinates it with the view's
 * surface, layout and lifecycle callbacks. UI-side methods set flags on the thread under the
 * shared s_GLThreadManager monitor, call notifyAll, and usually block until the thread
 * acknowledges the change. The thread waits on that monitor, picks one action per pass, and then,
 * outside the lock, runs a queued event or calls the renderer's context or surface setup, screen
 * change and onDrawFrame. The thread reaches the view only through a weak reference. setRenderer
 * must be called once to start it, and destroyRenderer lets it be set again.
 */
package cn.jj.jlicht;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class JLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Only these two values are accepted; in WHEN_DIRTY mode a frame draws only after
     * requestRender, onResume or a resize sets m_RequestRender.
     */
    public final static int RENDERMODE_CONTINUOUSLY = 1;
    public final static int RENDERMODE_WHEN_DIRTY = 0;

    /**
     * The same weak reference is handed to each render thread, so a running thread does not keep
     * the view reachable.
     */
    private final WeakReference<JLSurfaceView> m_ThisWeakRef;
    private GLThread m_GLThread;
    private JLRenderer m_Renderer;
    private boolean m_Detached;
    private boolean m_Destroyed = false;
    
    private static final String TAG = "JLSurfaceView";
    private static final boolean LOG_THREADS = false;
    private static final boolean LOG_ATTACH_DETACH = false;
    

	/**
	 * Its state flags are shared with UI-thread callers and are read and written under
	 * s_GLThreadManager, the monitor both sides wait on.
	 */
	public static class GLThread extends Thread{

		public GLThread(WeakReference<JLSurfaceView> surfaceViewWeakRef){
		     m_SurfaceViewWeakRef = surfaceViewWeakRef;
		     
		}
		
		@Override
		public void run() {
		     setName("jlSimulation");
		     
		     android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
		     
		     try{
		    	 
		    	  guardedRun();
		     }catch(InterruptedException e){
		    	 
		     }finally{
		    	 
		    	  // Marks the thread exited under the shared monitor and wakes every blocked
		    	  // caller, also when guardedRun ends through an interrupt.
		    	  s_GLThreadManager.threadExiting(this);
		    	  
		    	  
		     }
		}
		
		/**
		 * Each pass decides what to do while holding the lock, then does renderer work outside it
		 * so UI callers can set flags mid-frame; the locals carry that decision across.
		 */
		private void guardedRun() throws InterruptedException{
		      Runnable event = null;
		      
		      boolean createSurface = false;
		      boolean sizeChanged = false;
		      boolean wantRenderNotification = false;
		      boolean doRenderNotification = false;
		      
		      int w = 0;
		      int h = 0;
		      int ori = 0;
		     
		      // Starting as true means the first surface to arrive sets createSurface.
		      m_WaitingForSurface = true;
		     
		      while(true){
		    	   
		    	   synchronized(s_GLThreadManager){
		    		   
		    		   while(true){
		    			   
		    			   // Check shouldExit first, because we need to exit the thread.
		    			   if(m_ShouldExit){
		    				   // Exit is checked before anything else; native shutdown runs on
		    				   // this thread if the view is still reachable, and queued events are
		    				   // dropped.
		    				   JLSurfaceView view = m_SurfaceViewWeakRef.get();
		    				   if(view != null){
		    					   view.m_Renderer.onGLThreadExit();
		    				   }
		    				   m_EventQueue.clear();
		    				   return;
		    			   }
		    			   
		    			   // Process event
		    			   if(!m_EventQueue.isEmpty()){
		    				   // Events are taken before pause and surface state are checked, so
		    				   // they run even while paused or without a surface; a pass that runs
		    				   // an event draws no frame.
		    				   event = m_EventQueue.remove(0);
		    				   break;
		    			   }
		    			   
		    			   
		    			   // Update the pause state.
		    			   if(m_Paused != m_RequestPaused){
		    				   m_Paused = m_RequestPaused;
		    				   s_GLThreadManager.notifyAll();
		    			   }
		    			   
		    			   // With the next step this is the handshake with surfaceCreated and
		    			   // surfaceDestroyed: the UI side flips m_HasSurface and waits until this
		    			   // thread sets m_WaitingForSurface to match, which happens only between
		    			   // frames.
		    			   if(!m_HasSurface && !m_WaitingForSurface){
		    				   
		    				   m_WaitingForSurface = true;
		    				   s_GLThreadManager.notifyAll();
		    			   }
		    			   
		    			   if(m_HasSurface && m_WaitingForSurface){
		    				   m_WaitingForSurface = false;
		    			       s_GLThreadManager.notifyAll();
		    			       createSurface = true;
		    			   }
		    			   
		    			   // A frame was drawn after a size change: wake up threads waiting in onWindowResize().
		    			   if(doRenderNotification){
		    				    m_RenderComplete = true;
		    				    s_GLThreadManager.notifyAll();
		    				    // This runs one pass after the frame drawn at the new size,
		    				    // because doRenderNotification is set only after onDrawFrame
		    				    // returns.
		    				    doRenderNotification = false;
		    				    wantRenderNotification = false;
		    			   }
		    			   
		    			   if(readyToDraw()){
		    				   
		    				   // The pending size is copied to locals so onScreenChanged runs
		    				   // outside the lock with values that cannot change under it;
		    				   // wantRenderNotification arms the wake-up for onWindowResize.
		    				   if(m_ScreenChanged){
		    					   sizeChanged = true;
		    					   w = m_Width;
		    					   h = m_Height;
		    					   ori = m_Orientation;
		    					   m_ScreenChanged = false;
		    					   wantRenderNotification = true;
		    				   }
		    				   
		    				   // Clearing the request makes WHEN_DIRTY mode draw one frame per
		    				   // request; CONTINUOUSLY mode ignores it.
		    				   m_RequestRender = false;
		    				   s_GLThreadManager.notifyAll();
		    				   break;
		    			   }
		    			   
		    			   // Sleeps until a UI-side method changes a flag and calls notifyAll.
		    			   s_GLThreadManager.wait();
		    		   }
		    		   
		    	   }
		    	   
		    	   if(event != null){
		    		   event.run();
		    		   event = null;
		    		   continue;
		    	   }
		    	   
		    	   JLSurfaceView view = m_SurfaceViewWeakRef.get();
		    	   
		    	   
		    	   // The first surface for this renderer runs the full context setup; later
		    	   // surfaces only hand the new Surface to native code.
		    	   if(createSurface){
		    		   if(view != null){
		    			   if(!view.m_Renderer.isCreated()){
		    				   view.m_Renderer.onContextCreated(view.getHolder());
		    			   }else{
		    				   view.m_Renderer.onSurfaceCreated(view.getHolder());
		    			   }
		    		   }
		    		   
		    		   createSurface = false;
		    	   }
		    	   
		    	   if(sizeChanged){
		    		   if(view != null){
		    			   view.m_Renderer.onScreenChanged(w, h, ori);
		    		   }
		    		   
		    		   sizeChanged = false;
		    	   }
		       
		    	   // Runs in the same pass as surface creation or a size change; JLRenderer
		    	   // returns early until its native init is done.
		    	   if(view != null){
		    		   view.m_Renderer.onDrawFrame();
		    	   }
		    	   
		    	   // The notification is sent on the next pass through the locked section.
		    	   if(wantRenderNotification){
		    		   doRenderNotification = true;
		    	   }
		       
		    	   
		      }
		}
		
		/**
		 * Example: in WHEN_DIRTY mode with no pending request this is false even with a surface
		 * and a 1080x1920 size; before any resize width and height are 0, so nothing draws in
		 * either mode.
		 */
		private boolean readyToDraw(){
			
			return 	(RENDERMODE_CONTINUOUSLY == m_RenderMode || m_RequestRender)
					&& (!m_Paused) 
					&& (m_HasSurface) 
					&& (m_Width >0) && (m_Height>0);
					
		}
		
		public void surfaceCreated(){
			
			synchronized(s_GLThreadManager){
				
				m_HasSurface = true;
				s_GLThreadManager.notifyAll();
				
				// Blocks the caller until the render thread has seen the surface or has exited; an
				// interrupt is re-flagged and the wait goes on.
				while((m_WaitingForSurface) && !m_Exited){
					
					try {
						s_GLThreadManager.wait();
					} catch (InterruptedException e) {
						
						Thread.currentThread().interrupt();
					}
					
				}
				
				
			}
		}
		
		public void surfaceDestroyed(){
			synchronized(s_GLThreadManager){
				m_HasSurface = false;
				s_GLThreadManager.notifyAll();
				
				// Returns only after the render thread has come back to the lock and set
				// m_WaitingForSurface, so no frame is still drawing into the surface being
				// destroyed.
				while((!m_WaitingForSurface) && !m_Exited){
					
					try {
						s_GLThreadManager.wait();
					} catch (InterruptedException e) {
						
						Thread.currentThread().interrupt();
					}
					
				}
				
			}
		}
		
		public void onWindowResize(int w, int h, int ori){
			synchronized(s_GLThreadManager){
				m_Width = w;
				m_Height = h;
				m_Orientation = ori;
				
				m_ScreenChanged = true;
				m_RequestRender = true;
				m_RenderComplete = false;
				
				// On the render thread itself a wait would deadlock, since only this thread can
				// draw the frame that sets m_RenderComplete.
				if(Thread.currentThread() == this){
					return;
				}
				
				s_GLThreadManager.notifyAll();
				
				// Waits for one frame at the new size, but stops if the thread pauses, exits,
				// loses its surface or the size is not positive, since no such frame would come.
				while((!m_Exited && !m_Paused &&!m_RenderComplete && m_HasSurface && (m_Width >0) && (m_Height>0))){
					try{
						s_GLThreadManager.wait();
					}catch(InterruptedException e){
						Thread.currentThread().interrupt();
					}
						
				}
			
			}
			
		}
		
		public void onPause(){
			synchronized(s_GLThreadManager){
				m_RequestPaused = true;
				s_GLThreadManager.notifyAll();
				
				// Waits until the render thread has copied the request into m_Paused.
				while((!m_Exited) && (!m_Paused)){
					
					try {
						s_GLThreadManager.wait();
					} catch (InterruptedException e) {

						Thread.currentThread().interrupt();
					}
				}
			}
		}
		
		public void onResume(){
			synchronized(s_GLThreadManager){
				m_RequestPaused = false;
				m_RequestRender = true;
				m_RenderComplete = false;
				s_GLThreadManager.notifyAll();
				
				// Returns once the thread has cleared m_Paused, or earlier if m_RenderComplete is
				// set first.
				while((!m_Exited) && m_Paused && (!m_RenderComplete)){
					
					try {
						s_GLThreadManager.wait();
					} catch (InterruptedException e) {

						Thread.currentThread().interrupt();
					}
				}

			}
		}
		
		public int getRenderMode(){
			
			synchronized(s_GLThreadManager){
				
				return m_RenderMode;
			}
		}
		
		public void setRenderMode(int renderMode){
			
			// Only 0 and 1 pass; e.g. 2 throws before the lock is taken.
			if(!( RENDERMODE_WHEN_DIRTY <= renderMode && renderMode <= RENDERMODE_CONTINUOUSLY)){
				throw new IllegalArgumentException("renderMode");
			}
			
			synchronized(s_GLThreadManager){
				
				m_RenderMode = renderMode;
				s_GLThreadManager.notifyAll();
			}
		}
		
		public void requestRender(){
			
			synchronized(s_GLThreadManager){
				
				m_RequestRender = true;
				s_GLThreadManager.notifyAll();
			}
		}
		
		public void requestExitAndWait(){
			
			synchronized(s_GLThreadManager){
				
				m_ShouldExit = true;
				s_GLThreadManager.notifyAll();
				
				// m_Exited is set only through threadExiting in run's finally, so this returns
				// after guardedRun, including native shutdown, has finished.
				while(!m_Exited){
					
					try {
						s_GLThreadManager.wait();
					} catch (InterruptedException e) {
						
						Thread.currentThread().interrupt();
					}
				}
			}
		}
		
		public void queueEvent(Runnable r){
			
			if(r == null){
				throw new IllegalArgumentException("r must not be null");
			}
			
			synchronized(s_GLThreadManager){
				// Events run in FIFO order on the render thread, one per pass of the loop.
				m_EventQueue.add(r);
				s_GLThreadManager.notifyAll();
			}
		}
		
		private ArrayList<Runnable>m_EventQueue = new ArrayList<Runnable>();
		private boolean m_HasSurface;
		private boolean m_WaitingForSurface;
		private boolean m_RenderComplete;
		private boolean m_RequestRender = true;
		private boolean m_Paused;
		private boolean m_Exited;
		private boolean m_RequestPaused;
		private boolean m_ShouldExit;  
		private boolean m_ScreenChanged = true;
		
		private int m_Width = 0;
		private int m_Height = 0;
		private int m_Orientation = 0;
		
		private int m_RenderMode = RENDERMODE_CONTINUOUSLY;
		
		private WeakReference<JLSurfaceView>m_SurfaceViewWeakRef;
	}
	
    public static class GLThreadManager{
    	
    	private GLThreadManager(){
    		
    	}

        /**
         * Synchronized on the object the threads wait on, so this notifyAll reaches them.
         */
        public synchronized void threadExiting(GLThread thread) {
            thread.m_Exited = true;
            notifyAll();
        }
    	
        public void releaseEglContextLocked(GLThread thread) {
            notifyAll();
        }
    }

    /**
     * Static, so all views and their render threads share one monitor.
     */
    private static final GLThreadManager s_GLThreadManager = new GLThreadManager();

    public JLSurfaceView(Context context) {
        super(context);
        this.m_ThisWeakRef = new WeakReference<JLSurfaceView>(this);
        init();
    }

    private void init(){
    	 // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed
        SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);
        
		addOnLayoutChangeListener(new OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				// Width and height come from the new layout bounds, e.g. left 0 and right 1080
				// give width 1080. The rotation is read from the activity's display, so
				// JLDeviceUtil.m_activity must be set before layout.
				int newWidth = right - left;
				int newHeight = bottom - top;
				
				
				int rotation = JLDeviceUtil.m_activity.getWindowManager().getDefaultDisplay().getRotation();
				JLLog.i("onLayoutChange", "rotation " + rotation + " left: " + left + " top: " + top + " right: " + right + " bottom: " + bottom + " oldLeft: " + oldLeft + " oldTop: " + oldTop + " oldRight: " + oldRight + " oldBottom: " +oldBottom);
				if (m_GLThread !=null) {
					m_GLThread.onWindowResize(newWidth, newHeight, rotation);
				}
				
			}
		});

		this.setZOrderMediaOverlay(true);
	}
    
    @Override
    public void finalize() throws Throwable
    {
        try
        {
            // Stops a thread still running when the view is collected; the thread's weak reference
            // lets the view become unreachable while it runs.
            if(m_GLThread != null)
            {
                // If the user didn't call destroy(),
                // we need to clean up the thread ourselves. This is
                // necessary to avoid leaking the thread.
            	m_GLThread.requestExitAndWait();
            } 
        }
        finally
        {
            super.finalize();
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
		if (this.m_Renderer != null) {
			// Gives the renderer the view size before waking the thread, so a first context
			// creation sees a positive size if the view is already laid out.
			this.m_Renderer.setScreenWidthAndHeight(this.getWidth(), this.getHeight());
		}

		if (this.m_GLThread != null) {
			this.m_GLThread.surfaceCreated();
		}
		
	}

    public void surfaceDestroyed(SurfaceHolder holder) {
		// Nothing to do once destroy() has been called
		if (m_Destroyed)
			return;
		if (this.m_GLThread != null) {
			this.m_GLThread.surfaceDestroyed();
		}
	}
    
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		int rotation = JLDeviceUtil.m_activity.getWindowManager().getDefaultDisplay().getRotation();
		if (this.m_GLThread != null) {
			this.m_GLThread.onWindowResize(w, h, rotation);
		}
	}
    
    public void destroy()
    {
    	// Set before stopping so that later surfaceDestroyed and onDetachedFromWindow calls leave
    	// the exited thread alone.
    	m_Destroyed = true;
        if(m_GLThread != null)
        	m_GLThread.requestExitAndWait();
    }

    /**
     * Pauses the render thread.
     */
	public void onPause() {
        if (this.m_GLThread != null)
        {
        	this.m_GLThread.onPause();
        }
    }

	/**
	 * Resumes the render thread.
	 */
	public void onResume() {
		if (this.m_GLThread != null) {
			this.m_GLThread.onResume();
		}
	}

    
    /**
     * Restarts the render thread if the view was detached after a renderer was set.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        // A thread is started only when a detach stopped the previous one. Its render mode carries
        // over, but size and surface state start afresh, so it draws only after the next surface
        // and resize callbacks.
        if (this.m_Detached && (this.m_Renderer != null)) {
            int renderMode = RENDERMODE_CONTINUOUSLY;
            if (this.m_GLThread != null) {
                renderMode = this.m_GLThread.getRenderMode();
            }
            this.m_GLThread = new GLThread(this.m_ThisWeakRef);
            if (renderMode != RENDERMODE_CONTINUOUSLY) {
                this.m_GLThread.setRenderMode(renderMode);
            }
            this.m_GLThread.start();
        }
        this.m_Detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        if (this.m_GLThread != null && !m_Destroyed) {
        	this.m_GLThread.requestExitAndWait();
        }
        this.m_Detached = true;
        super.onDetachedFromWindow();
    }
    
    public int getRenderMode(){
    	
    	// Needs a thread: m_GLThread is null before setRenderer and after destroyRenderer.
    	return m_GLThread.getRenderMode();
    }
    
    public void setRenderMode(int renderMode){
    	
    	m_GLThread.setRenderMode(renderMode);
    }
    
	/**
	 * Set the renderer associated with this view. Also starts the thread that
	 * will call the renderer, which in turn causes the rendering to start.
	 * 
	 * @param renderer
	 *            the renderer to use to perform drawing.
	 */
    public void setRenderer(JLRenderer renderer) {
        // One thread per renderer assignment; destroyRenderer clears m_GLThread so this can be
        // called again.
        if (this.m_GLThread != null) {
            throw new IllegalArgumentException(
                "setRenderer has already been called for this instance");
        }

		this.m_Renderer = renderer;
		this.m_GLThread = new GLThread(this.m_ThisWeakRef);
		this.m_GLThread.start();
	}
    
    public void destroyRenderer(){

		if (m_GLThread != null) {
            m_GLThread.requestExitAndWait();
        }
		
        // Clearing both after the thread has exited lets setRenderer accept a new renderer.
        m_GLThread = null;
		m_Renderer = null;
		
    }

    public void queueEvent(Runnable r) {
        // Without a thread the event is dropped, not kept for later.
        if(this.m_GLThread != null){
            this.m_GLThread.queueEvent(r);
        }
    }
}
