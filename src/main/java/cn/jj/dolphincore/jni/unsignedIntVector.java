/*
 * Wraps a native vector of unsigned ints that lives behind DolphinCoreJNI. Each method passes the
 * stored native pointer, plus this object, to the matching native call. Elements travel as Java
 * long because the unsigned int range does not fit in a Java int. The ownership flag decides
 * whether delete frees the native vector. After delete the pointer is zero, and later calls pass
 * zero.
 */
package cn.jj.dolphincore.jni;

public class unsignedIntVector {
	  private transient long swigCPtr;
	  protected transient boolean swigCMemOwn;

	  protected unsignedIntVector(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    swigCPtr = cPtr;
	  }

	  /**
	   * Returns 0 for a null wrapper, so native code gets a null pointer instead of a Java
	   * NullPointerException.
	   */
	  protected static long getCPtr(unsignedIntVector obj) {
	    return (obj == null) ? 0 : obj.swigCPtr;
	  }

	  protected void finalize() {
	    delete();
	  }

	  /**
	   * Frees the native vector at most once, and only when this wrapper owns it. The flag is
	   * cleared before the native call and the pointer is zeroed afterwards, so a second call does
	   * nothing. That second call can come from finalize or from another thread waiting on the
	   * lock.
	   */
	  public synchronized void delete() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        DolphinCoreJNI.delete_unsignedIntVector(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }

	  public unsignedIntVector() {
	    this(DolphinCoreJNI.new_unsignedIntVector__SWIG_0(), true);
	  }

	  public unsignedIntVector(long n) {
	    this(DolphinCoreJNI.new_unsignedIntVector__SWIG_1(n), true);
	  }

	  public long size() {
	    return DolphinCoreJNI.unsignedIntVector_size(swigCPtr, this);
	  }

	  public long capacity() {
	    return DolphinCoreJNI.unsignedIntVector_capacity(swigCPtr, this);
	  }

	  public void reserve(long n) {
	    DolphinCoreJNI.unsignedIntVector_reserve(swigCPtr, this, n);
	  }

	  public boolean isEmpty() {
	    return DolphinCoreJNI.unsignedIntVector_isEmpty(swigCPtr, this);
	  }

	  public void clear() {
	    DolphinCoreJNI.unsignedIntVector_clear(swigCPtr, this);
	  }

	  public void add(long x) {
	    DolphinCoreJNI.unsignedIntVector_add(swigCPtr, this, x);
	  }

	  public long get(int i) {
	    return DolphinCoreJNI.unsignedIntVector_get(swigCPtr, this, i);
	  }

	  public void set(int i, long val) {
	    DolphinCoreJNI.unsignedIntVector_set(swigCPtr, this, i, val);
	  }

}
