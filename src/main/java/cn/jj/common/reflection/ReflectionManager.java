package cn.jj.common.reflection;

import cn.jj.common.log.JJLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls into optional modules by class name, so that a module left out of a build is only a
 * logged no-op.
 */
public class ReflectionManager {
    private static final String TAG = "ReflectionManager";

    public static boolean checkClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Calls the public static method of that name whose parameters take the arguments (a null
     * argument fits any object parameter). Returns its result, or null when the class or method is
     * missing or the call throws.
     */
    public static Object callStaticMethod(String className, String methodName, Object... args) {
        try {
            Class<?> cls = Class.forName(className);
            for (Method m : cls.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getName().equals(methodName) && fits(m.getParameterTypes(), args)) {
                    return m.invoke(null, args);
                }
            }
            JJLog.e(TAG, "no method " + className + "." + methodName);
        } catch (Throwable e) {
            JJLog.e(TAG, "call " + className + "." + methodName + " failed: " + e);
        }
        return null;
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (args[i] == null) {
                if (t.isPrimitive()) {
                    return false;
                }
            } else if (!box(t).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) {
            return t;
        }
        if (t == int.class) {
            return Integer.class;
        } else if (t == boolean.class) {
            return Boolean.class;
        } else if (t == long.class) {
            return Long.class;
        } else if (t == double.class) {
            return Double.class;
        } else if (t == float.class) {
            return Float.class;
        } else if (t == short.class) {
            return Short.class;
        } else if (t == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
