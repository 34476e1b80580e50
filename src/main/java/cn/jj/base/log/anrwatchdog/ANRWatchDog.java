package cn.jj.base.log.anrwatchdog;

import android.os.Handler;
import android.os.Looper;

/**
 * Watches the main thread: every timeout ms it posts a tick there; a tick not run by the next check
 * is an ANR, told to the listener (unless the interceptor postpones it).
 */
public class ANRWatchDog extends Thread {
    public interface ANRListener {
        void onAppNotResponding(ANRError error);
    }

    public interface ANRInterceptor {
        /** Gives how much longer (ms) to wait before reporting a block of duration ms; 0 or less reports it. */
        long intercept(long duration);
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mTimeout;
    private ANRListener mListener = error -> {
        throw error;
    };
    private ANRInterceptor mInterceptor = duration -> 0;
    private volatile long mTick = 0;
    private volatile boolean mReported = false;

    public ANRWatchDog(int timeout) {
        super("|ANR-WatchDog|");
        mTimeout = timeout;
    }

    public ANRWatchDog setANRListener(ANRListener listener) {
        mListener = listener;
        return this;
    }

    public ANRWatchDog setANRInterceptor(ANRInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    @Override
    public void run() {
        long interval = mTimeout;
        while (!isInterrupted()) {
            boolean needPost = mTick == 0;
            mTick += interval;
            if (needPost) {
                mMainHandler.post(() -> {
                    mTick = 0;
                    mReported = false;
                });
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
            if (mTick != 0 && !mReported) {
                interval = mInterceptor.intercept(mTick);
                if (interval > 0) {
                    continue;
                }
                mListener.onAppNotResponding(new ANRError(mTick, Looper.getMainLooper().getThread().getStackTrace()));
                interval = mTimeout;
                mReported = true;
            }
        }
    }
}
