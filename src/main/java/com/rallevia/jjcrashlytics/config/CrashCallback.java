package com.rallevia.jjcrashlytics.config;

/**
 * CallbackBean for Exception catching
 */
public class CrashCallback {
    /**
     * The base behaviour returns false for any content; a subclass can override it.
     */
    public synchronized boolean onCrash(String content) {
        return false;
    }
}
