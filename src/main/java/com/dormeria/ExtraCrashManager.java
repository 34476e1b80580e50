/*
 * Accepts crash reports from engine layers, normalizes their type name, message and stack, and
 * processes them on the task executor. Each report goes through a frequency check that decides
 * whether to upload it, only save it locally, or drop it. Uploads go through
 * CrashReporter.packCrash and sendCrash, so the reporter singleton must exist. getInstance must
 * have been called, as CrashlyticsManager's constructor does; otherwise queued reports are dropped
 * with an error.
 */
package com.dormeria;

import com.rallevia.jjcrashlytics.bean.CrashDetailBean;

public final class ExtraCrashManager {
    public static ExtraCrashManager instance;

    public static synchronized ExtraCrashManager getInstance() {
        if (instance == null) {
            instance = new ExtraCrashManager();
        }
        return instance;
    }

    public static void reportExtraCrash(final Thread thread, final int type,
                                        final String crashType, final String message, final String stackTrace) {
        // Any null argument is rejected before anything is queued.
        if (crashType == null || message == null || stackTrace == null) {
            AppLog2.error("post extra exception args null");
            return;
        }
        TaskExecutor.getInstance().post(() -> {
            try {
                // Checked on the executor thread when the task runs, not when it is posted.
                if (instance == null) {
                    AppLog2.error("[ExtraCrash] Extra crash manager has not been initialized.");
                    return;
                }
                String typeName;
                String reportedMessage = message;
                String reportedStack = stackTrace;
                // Types 5 and 6 are labeled Cocos and keep their text unchanged. Types 7 and 8
                // become Unity and Unity_Catch and get the stack cleanup below. Any other type
                // keeps its text and gets an empty label.
                switch (type) {
                    case 5:
                    case 6:
                        typeName = "Cocos";
                        break;
                    case 7:
                    case 8:
                        ExtraCrashInfo info = new ExtraCrashInfo();
                        info.message = message;
                        info.type = type == 7 ? "Unity" : "Unity_Catch";
                        String[] lines = stackTrace.split("\n");
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String line : lines) {
                            // Drops lines starting with the listed prefixes or containing ..ctor;
                            // afterwards every colon in the kept lines becomes a dot, so "Foo:Bar
                            // (at a.cs:12)" becomes "Foo.Bar (at a.cs.12)".
                            if (!line.startsWith("System.Collections.Generic.") && !line.startsWith("ShimEnumerator")
                                    && !line.startsWith("JJCrashlytics") && !line.contains("..ctor")) {
                                stringBuilder.append(line).append("\n");
                            }
                        }
                        info.stack = stringBuilder.toString().replace(":", ".");
                        // Moves a "stack traceback:" tail from the message to the end of the
                        // stack, after "extra ". For example, "err stack traceback: x" leaves the
                        // message "err " and a stack ending in "extra stack traceback: x".
                        int index = message.indexOf("stack traceback:");
                        if (index != -1) {
                            info.stack += "\nextra " + message.substring(index);
                            info.message = message.substring(0, index);
                        }
                        typeName = info.type;
                        reportedMessage = info.message;
                        reportedStack = info.stack;
                        break;
                    default:
                        AppLog2.warn("[ExtraCrash] crash type: %d", type);
                        typeName = "";
                        break;
                }

                AppLog2.error("[ExtraCrash] %s Crash Happen", typeName);

                try {
                    // The frequency key is message plus stack, so identical reports are counted
                    // together. When the result allows neither upload nor save, the report is
                    // dropped.
                    CrashFrequency checkResult = CrashFrequency.evaluate(reportedMessage + reportedStack);
                    if (!checkResult.shouldUpload && !checkResult.shouldSave) {
                        AppLog2.error("this error upload too frequently, so ignore it");
                        return;
                    }

                    CrashDetailBean crashDetailBean = new CrashDetailBean();
                    crashDetailBean.crashInfoBuilder
                            .setCrashType(type)
                            .setCrashSignal(crashType)
                            .setCrashMessage(reportedMessage)
                            .setCrashStack(reportedStack)
                            .setCrashTime(System.currentTimeMillis())
                            .setCrashCount((int) checkResult.count)
                            .setRamAvail(DeviceInfo.getRamAvail())
                            .setRomAvail(DeviceInfo.getRomAvail())
                            .setNetType(AppState.getInstance().getNetType())
                            .setCrashThreadName(thread.getName())
                            .setSystemLog(AppState.getInstance().getSystemLog())
                            .setUserSceneTag(AppState.getInstance().userSceneTag)
                            .setUserLog(UserLog.getUserLog())
                            .putAllCustomFields(AppState.customFields);
                    CrashReporter.printCrashLog(typeName, CrashUtils.getCurrentTime(), "", thread.getName(),
                            crashType + "\n" + reportedMessage + "\n" + reportedStack);

                    // The device IP is refreshed only for uploads. A null pack result, such as
                    // outside the upload process, sends nothing; otherwise the bytes go out with
                    // the stored row id and no Wi-Fi restriction.
                    if (checkResult.shouldUpload) {
                        crashDetailBean.crashInfoBuilder.setDeviceIpAddress(UploadClient.currentInstance().refreshClientIp());
                        byte[] bytes = CrashReporter.getInstance().packCrash(crashDetailBean);
                        if (bytes != null) {
                            CrashReporter.getInstance().sendCrash(crashDetailBean.lastCrashIdInDb, bytes, false);
                        } else {
                            AppLog2.error("pack crash data failed");
                        }
                    } else {
                        // When only saving is allowed, the bean is stored locally through the
                        // check result and not uploaded.
                        checkResult.saveLocal(crashDetailBean);
                    }
                } catch (Throwable throwable) {
                    if (!AppLog2.reportWarning(throwable)) {
                        throwable.printStackTrace();
                    }
                } finally {
                    // Logged on every exit from the try block, including the too-frequent return
                    // and a caught exception.
                    AppLog2.error("[ExtraCrash] Successfully handled.");
                }

            } catch (Throwable e) {
                // This outer catch covers failures while normalizing the type and stack, and it
                // logs the raw arguments.
                if (!AppLog2.reportError(e)) {
                    e.printStackTrace();
                }
                AppLog2.error("[ExtraCrash] Crash error %s %s %s", crashType, message, stackTrace);
            }
        });
    }
}
