/*
 * Holds the process-wide upload state shared by the callback classes: the controller base URL
 * chosen by region, the last client IP with its fetch time, and the cached crash uploadUrl. Each
 * upload first sends a GET to the base URL plus an app query to learn an upload address, then
 * posts the data. Crash uploads skip the GET while uploadUrl is non-empty, and callbacks clear it
 * on failure so the next attempt asks again. Instances are obtained through the synchronized
 * singleton accessors.
 */
package com.dormeria;

import android.content.Context;

public class UploadClient {

    /**
     * Shared singleton that the callbacks read through currentInstance(); getInstance sets it
     * once, and nothing in this class resets it.
     */
    public static UploadClient instance = null;

    // 保存全局的 ApplicationContext
    public final Context appContext;
    // 服务器URL
    public String baseUrl;
    public final String heartbeatQuery = "?appid=HEARTBEAT_APP_ID&appkey=HEARTBEAT_APP_KEY";
    public final String crashQuery = "?appid=CRASH_APP_ID&appkey=CRASH_APP_KEY";

    // 服务器返回的客户端IP
    public String clientIp = "";
    /**
     * 0 puts the first refreshClientIp call outside the one-minute window, so that call always
     * sends a query.
     */
    public long lastIpFetchTime = 0;

    // 上传url
    public String uploadUrl = "";

    public UploadClient(Context context, int region) {
        // Only the application context is kept, so the singleton does not hold on to the
        // shorter-lived context it was created from.
        appContext = context.getApplicationContext();
        // Region 1 selects the overseas controller; any other value falls back to the default one.
        if (region == 1) {
            baseUrl = "https://overseas-controller.example/v1/app/controller";
        } else {
            baseUrl = "https://default-controller.example/v1/app/controller";
        }
    }

    //线程安全的获取单例，current_context可能是不同的地址
    public static synchronized UploadClient getInstance(Context current_context, int region) {
        // Later calls return the first instance unchanged, ignoring their context and region.
        if (instance == null) {
            instance = new UploadClient(current_context, region);
        }
        return instance;
    }

    //线程安全的获取当前单例，如果没有实例化返回null
    public static synchronized UploadClient currentInstance() {
        return instance;
    }


    public final String getClientIp() {
        return clientIp == null ? "" : clientIp;
    }

    // 同步获取客户端IP
    public final String refreshClientIp() {
        // 检查客户端IP是否需要更新（超过1分钟）
        long currentTime = System.currentTimeMillis();
        // With lastIpFetchTime at 100000, a call at 150000 returns the cached IP and a call at
        // 170001 fetches again. The timestamp is updated before the request, so a failed fetch
        // also waits a minute before retrying.
        if (currentTime - lastIpFetchTime > 60 * 1000) {
            lastIpFetchTime = currentTime;
            // Blocking request; ClientIpFetcher writes clientIp before getClientIp below reads it.
            HttpHelper.getSync(baseUrl + crashQuery, new ClientIpFetcher(this));
        }
        return getClientIp();
    }

    /**
     * 上传heartbeat
     * 先请求上传地址，返回 bUpload、clientIP、sessionID、uploadURL 后再POST Json
     */
    public final void uploadJsonAsync(byte[] jsonBytes, UploadCallback callback) {
        // A null payload is dropped without calling the callback.
        if (jsonBytes == null) {
            return;
        }
        try {
            AppLog2.info("upload Json Asyn");
            final ResultCallback jsonUploadCallback = new JsonUploadCallback(this, callback, jsonBytes);
            String address = baseUrl + heartbeatQuery;
            HttpHelper.getAsync(appContext, address, jsonUploadCallback);
        } catch (SecurityException e) {
            AppLog2.error("android.permission.INTERNET is required");
        } catch (Exception e) {
            AppLog2.error("HttpURLConnection error" + e);
        }
    }


    /**
     * Every crash POST, whichever path leads to it, reports through a CrashBytesCallback created
     * here.
     */
    public final ResultCallback createCallback(UploadCallback callback) {
        return new CrashBytesCallback(this, callback);
    }

    /**
     * 上传crash log
     * 已有上传地址时直接POST，否则先请求上传地址（返回 bUpload、clientIP、sessionID、uploadURL）
     */
    public final void uploadCrashBytes(byte[] crashBytes, UploadCallback callback, boolean sync) {
        if (crashBytes == null) {
            return;
        }

        try {
            String url = uploadUrl;

            // An empty uploadUrl means no address has been fetched yet or the last upload failed,
            // so the address is requested first and CrashFileCallback posts once it arrives.
            if (url.isEmpty()) {
                CrashFileCallback crashFileCallback = new CrashFileCallback(this, callback, sync, crashBytes);
                String address = baseUrl + crashQuery;

                if (sync) {
                    HttpHelper.getSync(address, crashFileCallback);
                } else {
                    HttpHelper.getAsync(appContext, address, crashFileCallback);
                }
            } else {
                //uploadUrl 是带 sessionid 的完整上传地址
                final ResultCallback resultCallback = createCallback(callback);
                if (sync) {
                    HttpHelper.postFormSync(url, resultCallback, crashBytes);
                } else {
                    HttpHelper.postFormAsync(appContext, url, resultCallback, crashBytes);
                }
            }
            // A successful dispatch returns here, so only the exception paths reach the reset
            // below.
            return;
        } catch (SecurityException e) {
            AppLog2.error("android.permission.INTERNET is required");
        } catch (Exception e) {
            AppLog2.error("HttpURLConnection error" + e);
        }
        //清空，接下来的等待，下一次循环心跳
        uploadUrl = "";
    }


}
