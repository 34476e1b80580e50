// Stand-in for React Native's bridge API (see Callback): the context of a React instance, which
// knows the activity the React views are shown in.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

public class ReactContext extends ContextWrapper {
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);

    private final CatalystInstance mCatalystInstance = new CatalystInstance();

    public ReactContext(Context base) {
        super(base);
    }

    public CatalystInstance getCatalystInstance() {
        return mCatalystInstance;
    }

    /** The host calls it when its activity comes to the front. */
    public void onHostResume(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity.get();
    }

    /** Events sent to JavaScript's device event emitter, in order (no JavaScript runs). */
    public final java.util.List<Object[]> deviceEvents = new java.util.ArrayList<>();

    /** Calls to JavaScript modules, in order: the module and method name ("AppRegistry.runApplication") and the arguments. */
    public final java.util.List<Object[]> jsModuleCalls = new java.util.ArrayList<>();

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(java.lang.reflect.Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, (proxy, method, args) -> {
            synchronized (this) {
                jsModuleCalls.add(new Object[]{jsInterface.getSimpleName() + "." + method.getName(), args});
            }
            return null;
        }));
    }

    public synchronized void emitDeviceEvent(String eventName, Object data) {
        deviceEvents.add(new Object[]{eventName, data});
    }
}
