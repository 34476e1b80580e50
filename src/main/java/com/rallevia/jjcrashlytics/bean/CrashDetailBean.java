/*
 * Builds the payload for one crash report. The constructor copies app, device and user values from
 * AppState into three message builders, and a caller may fill in more fields before packing.
 * packSerialize nests the device and crash info into the outer message, serializes and gzips it,
 * then prefixes a header. On any failure it returns null.
 */
package com.rallevia.jjcrashlytics.bean;

import com.dormeria.AppLog2;
import com.dormeria.AppState;
import com.dormeria.GzipUtil;
import com.dormeria.UploadClient;

import java.util.UUID;

public class CrashDetailBean {
    /**
     * Holds -1 until a caller assigns it; nothing in this class reads it.
     */
    public long lastCrashIdInDb = -1L;

    public AndroidCrashDetail.AndroidCrashData.Builder androidCrashDataBuilder;
    public AndroidCrashDetail.CrashInfo.Builder crashInfoBuilder;
    public AndroidCrashDetail.AndroidDevInfo.Builder androidDevInfoBuilder;

    public CrashDetailBean() {
        // Each AppState value is read once here, so later changes such as setUserId do not reach
        // an existing bean. Every bean gets its own random crash UUID.
        AppState appState = AppState.getInstance();

        androidCrashDataBuilder = AndroidCrashDetail.AndroidCrashData.newBuilder();
        crashInfoBuilder = AndroidCrashDetail.CrashInfo.newBuilder();
        androidDevInfoBuilder = AndroidCrashDetail.AndroidDevInfo.newBuilder()
                .setIsRoot(appState.isRoot())
                .setIsEmulator(appState.isEmulator());
        crashInfoBuilder.setAppId(appState.getAppId())
                .setAppVersion(appState.appVersion)
                .setAppName(appState.appName)
                .setAppChannel(appState.appChannel)
                .setPackageName(appState.packageName)
                .setCrashProcessName(appState.crashProcessName)
                .setPlatform(0)
                .setIsSdkDebugMode(appState.sdkDebugMode)
                .setSdkVersion(AppState.getSdkVersion())
                .setCrashUuid(UUID.randomUUID().toString())
                .setSdkInitTime(AppState.sdkInitTime)
                .setDeviceArchitecture(appState.getDeviceArchitecture())
                .setDeviceCpu(appState.getDeviceCpu())
                .setDeviceId(appState.getDeviceId())
                .setDeviceOs(appState.deviceOs)
                .setDeviceRom(appState.getDeviceRom())
                .setDeviceCountry(appState.getDeviceCountry())

                .setDeviceModel(appState.deviceModel)
                .setDeviceIpAddress(UploadClient.currentInstance().getClientIp())
                .setRamTotal(appState.getRamTotal())
                .setRomTotal(appState.getRomTotal())
                .setIsAppForeground(AppState.isAppForeground())
                .setUserId(appState.userId)
                .setCrashCount(1);
    }

    public byte[] packSerialize() {
        try {
            // The child builders are built and attached on each call, so packing again after
            // changing fields gives a fresh result.
            androidCrashDataBuilder.setAndroidInfo(androidDevInfoBuilder.build())
                    .setCrash(crashInfoBuilder.build());
            byte[] sourceData = androidCrashDataBuilder.build().toByteArray();
            byte[] compressData = GzipUtil.compress(sourceData);
            // header: format tag followed by the app id
            byte[] headerData = ("JJv2A" + crashInfoBuilder.getAppId()).getBytes();

            // The result is the header bytes immediately followed by the gzip bytes, with no
            // separator. For example, app id "abc" gives the 8-byte header "JJv2Aabc", and with a
            // 200-byte compressed payload the result is 208 bytes, the payload starting at index
            // 8.
            byte[] totalData = new byte[headerData.length + compressData.length];
            System.arraycopy(headerData, 0, totalData, 0, headerData.length);
            System.arraycopy(compressData, 0, totalData, headerData.length, compressData.length);
            return totalData;
        }
        catch (Exception e) {
            // Any exception while building, compressing or copying is logged, and the method then
            // returns null, so callers must handle a null result.
            AppLog2.logException(e);
        }
        return null;
    }
}
