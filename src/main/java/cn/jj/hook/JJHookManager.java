/*
 * Lazily created singleton that installs hooks into a given class loader. It also keeps a
 * process-wide map from package-name prefix to class loader. installHook runs a hook's onInstall
 * and logs any failure instead of propagating it. The static map lets getRegisteredPackage find
 * which registered prefix a class name starts with. getClassLoader then returns the loader for
 * that prefix.
 */
package cn.jj.hook;

import android.content.Context;
import android.util.Log;

import cn.jj.hook.proxy.InstrumentationHook;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class JJHookManager {

    private static final String TAG = "JJHookManager";

    private static JJHookManager mInstance = null;

    /**
     * A concurrent map, so registration and lookup may run on different threads. Null loaders are
     * never stored in it.
     */
    private static ConcurrentHashMap<String, ClassLoader> sLoaderMap = new ConcurrentHashMap<String, ClassLoader>();

    public static JJHookManager getInstance() {
        if (mInstance == null) {
            synchronized (JJHookManager.class) {
                if (mInstance == null) {
                    mInstance = new JJHookManager();
                }
            }
        }
        return mInstance;
    }

    private JJHookManager() {

    }

    /**
     * 安装hook，安装失败时打印错误日志
     *
     * @param hook 待安装的hook
     */
    public void installHook(BaseHook hook, ClassLoader classLoader) {

        // Catching Throwable keeps even Errors, such as a missing class, from escaping; the hook
        // is simply left uninstalled and logged.
        try {
            hook.onInstall(classLoader);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "installHook error : " + hook);
        }
    }

    /**
     * Builds an InstrumentationHook from the context and installs it. Only a failure while
     * constructing the hook can escape, since onInstall failures are caught by the other overload.
     */
    public final void installHook(Context context, ClassLoader classLoader) throws Throwable {
        installHook(new InstrumentationHook(context), classLoader);
    }

    public static void registerClassLoader(String pack, ClassLoader loader) {
        Log.i(TAG, "registerClassLoader, packageName : " + pack + ", ClassLoader : " + loader);
        if (loader != null) {
            // Registering the same package again replaces the earlier loader.
            sLoaderMap.put(pack, loader);
        }
    }

    public static ClassLoader getClassLoader(String pack) {
        return sLoaderMap.get(pack);
    }

    public String getRegisteredPackage(String className) {
        if (className == null || "".equals(className)) {
            return null;
        }

        Set<String> packages = sLoaderMap.keySet();
        // Returns the first matching prefix, and the map's iteration order is not fixed. With
        // overlapping keys such as "a.b" and "a.b.c", either one may be returned for "a.b.c.X".
        // Plain startsWith also lets "a.b" match "a.bc.X".
        for (String pack : packages) {
            if (className.startsWith(pack)) {
                return pack;
            }
        }
        return null;
    }

}
