package com.rallevia.jjcrashlytics.api;

import com.rallevia.jjcrashlytics.config.CrashCallback;

/**
 * The app's crash callback (CrashReport.setCrashCallback): onCrash gets {"crashUuid":…,"type":…}.
 */
public class CrashHandleCallback extends CrashCallback {
}
