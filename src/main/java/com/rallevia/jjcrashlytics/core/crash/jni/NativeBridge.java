/*
 * Declares the native methods of the crash library and holds the Java methods that forward native
 * crash and ANR events. getInstance creates one shared object and tries to load the library once,
 * recording the result in soExists.
 */
package com.rallevia.jjcrashlytics.core.crash.jni;

import com.dormeria.CrashlyticsCore;

/**
 * Native bridge
 */
public class NativeBridge {
  /**
   * True only after loadLibrary succeeded; because the instance is created once, a failed load is
   * never retried.
   */
  public static boolean soExists = false;
  public static boolean isInitInCSharp = false;

  public NativeBridge() {
  }

  public native void register(String path, boolean isUploadProcess, boolean enableDebug);

  public native void unregister();

  public native boolean callNativeCallback(String args);

  public native String getJJHandlerLog();

  public static boolean IsInitInCSharp() {
    return isInitInCSharp;
  }

  public static void setIsInitInCSharp(boolean param) {
    isInitInCSharp = param;
  }

  public native void testCrash();

  public native void anrTraceRegister(int pid, String path);

  public native void anrTraceUnregister();

  /**
   * Does nothing unless CrashlyticsCore reports enabled, and on each event prepare runs before
   * handleCrash.
   */
  public final void handleNativeException(String info, boolean recoverable, long sigcode) {
    if (CrashlyticsCore.isEnabled()) {
        NativeCrashHandler.prepare();
        NativeCrashHandler.handleCrash(info, recoverable, sigcode);
    }
  }

  /**
   * Needs the AnrMonitor instance to exist already, since the no-argument getInstance does not
   * create it.
   */
  public final void handleANR(boolean enableStackTrace) {
    AnrMonitor.getInstance().handleAnrSignal(enableStackTrace);
  }

  public final long getThreadId() {
      return Thread.currentThread().getId();
  }

    public static NativeBridge nativeBridge = null;

    public static synchronized NativeBridge getInstance() {
        if (nativeBridge == null) {
            nativeBridge = new NativeBridge();
            try {
                System.loadLibrary("JBreakPad");
                soExists = true;
            } catch (UnsatisfiedLinkError e) {
                soExists = false;
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nativeBridge;
    }
}
