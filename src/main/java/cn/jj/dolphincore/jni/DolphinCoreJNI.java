package cn.jj.dolphincore.jni;

/**
 * The JNI entry points of the Dolphin core library (the native messaging core) for its vector of
 * unsigned ints; the library must be loaded before any call.
 */
public class DolphinCoreJNI {
	public static final native long new_unsignedIntVector__SWIG_0();

	public static final native long new_unsignedIntVector__SWIG_1(long n);

	public static final native void delete_unsignedIntVector(long cPtr);

	public static final native long unsignedIntVector_size(long cPtr, unsignedIntVector self);

	public static final native long unsignedIntVector_capacity(long cPtr, unsignedIntVector self);

	public static final native void unsignedIntVector_reserve(long cPtr, unsignedIntVector self, long n);

	public static final native boolean unsignedIntVector_isEmpty(long cPtr, unsignedIntVector self);

	public static final native void unsignedIntVector_clear(long cPtr, unsignedIntVector self);

	public static final native void unsignedIntVector_add(long cPtr, unsignedIntVector self, long x);

	public static final native long unsignedIntVector_get(long cPtr, unsignedIntVector self, int i);

	public static final native void unsignedIntVector_set(long cPtr, unsignedIntVector self, int i, long val);
}
