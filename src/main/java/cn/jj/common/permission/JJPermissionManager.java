/*
 * Requests and checks Android runtime permissions and routes the asynchronous grant outcome back
 * to callers. Each request method first drops permissions that are already granted. For the rest,
 * it stores the caller's JJPermissionResponseInterface in cbs under a fresh requestCode and calls
 * ActivityCompat.requestPermissions. doByPermissionRequestResult must then be called with the
 * system result for that code; it reduces all results to one boolean, invokes the stored callback
 * and removes it. When nothing needs asking, or the SDK is below 23, the callback runs at once
 * with true. The Lua-facing variants wrap a CommonCallback and pass it a JSON string such as
 * {"grant":"true"}. The check and notification helpers only query state or open system settings
 * and never touch cbs.
 */
package cn.jj.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import cn.jj.common.base.CommonCallback;
import cn.jj.common.log.JJLog;
import cn.jj.common.provider.ContentProviderManager;
import cn.jj.common.utils.AppUtil;
import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.JJActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 权限管理类
 */
public class JJPermissionManager {
    private static final String TAG = "JJPermissionManager";
    /**
     * Pending callbacks keyed by request code. An entry is added only when a system request is
     * actually sent and the callback is non-null, and it is removed once
     * doByPermissionRequestResult has dispatched it.
     */
    private static Map<Integer, JJPermissionResponseInterface> cbs = new HashMap<>();
    /**
     * Incremented before each request, so the first request uses code 1 and each pending request
     * gets its own code; the value is shared by every request method.
     */
    private static int requestCode = 0;

    /**
     * Returns false when a system dialog was opened and true when nothing had to be asked; the
     * final answer always reaches commonCallback later.
     */
    public static boolean askAllPermission(CommonCallback commonCallback) {
        // Asks for the runtime permissions of the jjPermissions list in one request.
        return askGroupPermissionbyLuaBase(getRuntimePermissions(jjPermissions), commonCallback);

    }

    /**
     * Keeps only permissions whose base protection level is dangerous, since only those are
     * granted at runtime, so entries like INTERNET or VIBRATE are dropped while the input order is
     * kept. Names the device does not define are skipped. With no activity available, the list is
     * returned unfiltered.
     */
    private static String[] getRuntimePermissions(String[] permissions) {
        Activity activity = JJActivityManager.getInstance().getCurrentActivity();
        if (activity == null)
            activity = CommonUtil.getActivity();
        if (activity == null) {
            return permissions;
        }
        PackageManager pm = activity.getPackageManager();
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            try {
                PermissionInfo info = pm.getPermissionInfo(permission, 0);
                // PROTECTION_MASK_BASE strips the flag bits, so a dangerous permission that also
                // carries extra protection flags still matches.
                if ((info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                    result.add(permission);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // not defined on this device, cannot be requested
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * permissionList is semicolon-separated;
     * "android.permission.CAMERA;android.permission.RECORD_AUDIO" becomes two entries, and split
     * drops trailing empty entries.
     */
    public static boolean askGroupPermissionbyLua(String permissionList, CommonCallback commonCallback) {
        return askGroupPermissionbyLuaBase(permissionList.split(";"), commonCallback);
    }

    /**
     * Wraps the caller's CommonCallback in a grant listener. On SDK 23 and above it reports
     * {"grant":"true"} or {"grant":"false"}; below 23 it passes an empty string and returns true.
     */
    private static boolean askGroupPermissionbyLuaBase(String[] permissionList, CommonCallback commonCallback) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            JJLog.i(TAG, "askGroupPermissionbyLua IN !!");
            result = JJPermissionManager.askGroupPermission(permissionList,
                    grant -> {
                        JJLog.i(TAG, "askGroupPermissionbyLua grant = " + grant);
                        // ContentProviderManager is re-initialised on every grant result, whether
                        // granted or denied, before the caller is told.
                        ContentProviderManager.setContext(CommonUtil.getActivity());
                        ContentProviderManager.getInstance().initContentData();

                        // If building the JSON fails, grantString stays empty and the caller is
                        // still called back.
                        String grantString = "";

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("grant", String.valueOf(grant));

                            grantString = jsonObject.toString();

                        } catch (Exception e) {
                            //exception ignore
                        }

                        commonCallback.execute(grantString);
                    });
        } else {
            JJLog.i(TAG, "askGroupPermissionbyLua target version is low, not need ask permission !!");
            commonCallback.execute("");
        }

        return result;
    }

    /**
     * @param permission 权限
     * @param jjpri      回调
     * @return 是否已全部授权
     */
    private static boolean askGroupPermission(String[] permission, JJPermissionResponseInterface jjpri) {
        boolean result = true;
        // 系统版本不低于23才需要动态检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            JJLog.i(TAG, "askGroupPermission IN !!");

            // Denied permissions are packed at the front of requsetpermission, and count says how
            // many there are. For example, with CAMERA granted and RECORD_AUDIO and READ_CONTACTS
            // denied, count is 2 and requsetResult becomes [RECORD_AUDIO, READ_CONTACTS].
            int arrLength = permission.length;
            String[] requsetpermission = new String[arrLength];
            int count = 0;
            // Falls back to CommonUtil.getActivity() when the activity manager has no current
            // activity.
            Activity activity = JJActivityManager.getInstance().getCurrentActivity();
            if (activity == null)
                activity = CommonUtil.getActivity();

            // 检测所有权限
            for (int index = 0; index < arrLength; ++index) {

                boolean isGrant = ContextCompat.checkSelfPermission(activity,
                        permission[index]) == PackageManager.PERMISSION_GRANTED;
                JJLog.i(TAG, "askGroupPermission " + permission[index]);
                if (!isGrant) {
                    requsetpermission[count++] = permission[index];
                }
            }

            JJLog.i(TAG, "askGroupPermission checks=" + count);

            // A dialog is shown only for the missing permissions, and the method returns false.
            // jjpri runs later, from doByPermissionRequestResult, with the matching code. When
            // jjpri is null, nothing is stored.
            if (count > 0) {
                ++requestCode;
                if (null != jjpri) {
                    cbs.put(requestCode, jjpri);
                }
                // 请求权限
                String[] requsetResult = new String[count];
                for (int i = 0; i < count; ++i) {
                    requsetResult[i] = requsetpermission[i];
                }
                ActivityCompat.requestPermissions(activity, requsetResult, requestCode);
                result = false;
            } else {
                // Everything is already granted, so the callback runs synchronously before this
                // method returns true.
                if (null != jjpri) {
                    jjpri.doByPermissionCheck(true);
                }
            }

            JJLog.i(TAG, "askGroupPermission out !!");
        } else {
            // 小于23直接为true
            JJLog.i(TAG, "target version is low, not need ask permission !!");
            if (null != jjpri) {
                jjpri.doByPermissionCheck(true);
            }
        }

        return result;
    }

    /**
     * @param activity   当前activity
     * @param permission 权限
     * @param jjpri      回调
     * @return 是否已全部授权
     */
    public static boolean askMultiPermission(Activity activity, String[] permission, JJPermissionResponseInterface jjpri) {

        // A null array returns false without calling jjpri. Otherwise the steps match
        // askGroupPermission but use the caller's activity; an empty array leaves count at 0, so
        // jjpri gets true and the method returns true.
        if (null == permission) {
            return false;
        }

        boolean result = true;
        // 系统版本不低于23才需要动态检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            JJLog.i(TAG, "askAllPermission IN !!");

            int arrLength = permission.length;
            String[] requsetpermission = new String[arrLength];
            int count = 0;
            // 检测所有权限
            for (int index = 0; index < arrLength; ++index) {

                boolean isGrant = ContextCompat.checkSelfPermission(activity,
                        permission[index]) == PackageManager.PERMISSION_GRANTED;
                JJLog.i(TAG, "askAllPermission " + permission[index]);
                if (!isGrant) {
                    requsetpermission[count++] = permission[index];
                }
            }

            JJLog.i(TAG, "askAllPermission checks=" + count);

            if (count > 0) {
                ++requestCode;
                if (null != jjpri) {
                    cbs.put(requestCode, jjpri);
                }
                // 请求权限
                String[] requsetResult = new String[count];
                for (int i = 0; i < count; ++i) {
                    requsetResult[i] = requsetpermission[i];
                }
                ActivityCompat.requestPermissions(activity, requsetResult, requestCode);
                result = false;
            } else {
                if (null != jjpri) {
                    jjpri.doByPermissionCheck(true);
                }
            }

            JJLog.i(TAG, "askAllPermission out !!");
        } else {
            // 小于23直接为true
            if (null != jjpri) {
                jjpri.doByPermissionCheck(true);
            }
            JJLog.i(TAG, "target version is low, not need ask permission !!");
        }

        return result;
    }

    /**
     * 单个权限申请接口（Lua回调实现）
     */
    public static boolean askPermission(Activity activity, String permission, CommonCallback commonCallback) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            JJLog.i(TAG, "askPermissionForLua IN !!");
            // The cast binds the lambda to the JJPermissionResponseInterface overload instead of
            // this method. result is that overload's answer: true only when the permission was
            // already granted or the SDK is below 23.
            result = askPermission(activity, permission, (JJPermissionResponseInterface) grant -> {
                JJLog.i(TAG, "askPermissionForLua grant = " + grant);
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("grant", String.valueOf(grant));

                    commonCallback.execute(jsonObject.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            // Unlike askGroupPermissionbyLuaBase, the low-SDK path here reports a real grant JSON,
            // {"grant":"true"}, rather than an empty string.
            JJLog.i(TAG, "askPermissionForLua target version is low, not need ask permission !!");
            result = true;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("grant", String.valueOf(true));

                commonCallback.execute(jsonObject.toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }


    /**
     * A null activity or permission returns false without calling jjpri. The return value is the
     * current grant state: false means a dialog was opened, and the final answer reaches jjpri
     * through doByPermissionRequestResult.
     */
    public static boolean askPermission(Activity activity, String permission, JJPermissionResponseInterface jjpri) {
        if (null == activity || null == permission) {
            return false;
        }
        boolean isGrant = true;
        // 系统版本不低于23才需要动态检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isGrant = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            JJLog.i(TAG, "checkSelfPermission isGrant = " + isGrant);
            if (!isGrant) {
                // 请求权限
                ++requestCode;
                if (null != jjpri) {
                    cbs.put(requestCode, jjpri);
                }
                // The permission is wrapped in a one-element array so that the callback sees a
                // single grant result for this code.
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            } else {
                if (null != jjpri) {
                    jjpri.doByPermissionCheck(true);
                }
            }
            // 小于23直接为true
        } else {
            if (null != jjpri) {
                jjpri.doByPermissionCheck(true);
            }
        }
        JJLog.i(TAG, "checkSelfPermission result isGrant = " + isGrant);
        return isGrant;
    }

    /**
     * Only queries the grant state and never shows a dialog. Below SDK 23 it returns true even for
     * a null permission; on 23 and above, a null permission or null context gives false.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean isGrant = true;
        // 系统版本不低于23才需要动态检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            JJLog.i(TAG, "checkPermission:sdk>=23 permission=" + permission);
            if (permission == null) {
                return false;
            }
            if (context == null) {
                JJLog.i(TAG, "checkPermission:sdk>=23 context is NULL");
                isGrant = false;
            } else {
                isGrant = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            }
            // 小于23直接为true
        } else {
            JJLog.i(TAG, "checkPermission:sdk<23");
        }
        JJLog.i(TAG, "checkPermission Out isGrant = " + isGrant);
        return isGrant;
    }

    /**
     * With a null activity it checks through CommonUtil.getActivity() and never shows a toast. The
     * toast appears only for a non-null activity, a missing permission and isReminder set.
     * permissionName is used only in that toast text.
     */
    public static boolean checkPermission(Activity activity, String permission, String permissionName,
                                          boolean isReminder) {

        boolean isGrant = true;
        // 系统版本不低于23才需要动态检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            JJLog.i(TAG, "checkPermission:sdk>=23 permission=" + permission);
            if (permission == null) {
                return false;
            }
            if (activity == null) {
                JJLog.i(TAG, "checkPermission:sdk>=23 activity is NULL Activity=" + CommonUtil.getActivity());
                if (CommonUtil.getActivity() != null) {
                    isGrant = ContextCompat.checkSelfPermission(CommonUtil.getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
                } else {
                    isGrant = false;
                }
            } else {
                JJLog.i(TAG, "checkPermission:sdk>=23 activity is ok");
                isGrant = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                if (!isGrant) {
                    JJLog.i(TAG, "当前没有" + permission + "的权限，请检查您的应用权限设置");
                    if (isReminder) {
                        // The toast is posted through runOnUiThread, so the check may be called
                        // from any thread.
                        activity.runOnUiThread(() -> {
                            Toast toast = Toast.makeText(activity, AppUtil.getApplicationName() + "当前没有\"" + permissionName + "\"权限，请检查系统设置中是否已对本应用授权该权限", Toast.LENGTH_SHORT);
                            toast.show();
                        });
                    }
                }
            }
            // 小于23直接为true
        } else {
            JJLog.i(TAG, "checkPermission:sdk<23");
        }
        JJLog.i(TAG, "checkPermission Out isGrant = " + isGrant);
        return isGrant;
    }

    /**
     * Matches a system permission result to the callback stored under requestCode. Unknown codes
     * are ignored. When either array is null, it returns without calling back and leaves any
     * stored entry in cbs.
     */
    public static void doByPermissionRequestResult(int requestCode, String[] permissions, int[] grantResults) {
        JJLog.i(TAG, " doByPermissionRequestResult requestCode = " + requestCode);
        boolean grant = false;
        if (null == grantResults || null == permissions) {
            JJLog.i(TAG, " doByPermissionRequestResult Error!!");
            return;
        }
        if (cbs.containsKey(requestCode)) {
            JJLog.i(TAG, " doByPermissionRequestResult Haha");
            JJPermissionResponseInterface jjpri = cbs.get(requestCode);
            if (null != jjpri) {
                // 全部通过授权
                int arrLength = grantResults.length;
                // An empty result array, as the system returns for an interrupted request, counts
                // as a denial. Otherwise a single non-granted entry makes grant false; for example
                // results [GRANTED, DENIED] give false.
                grant = arrLength != 0;
                for (int i = 0; i < arrLength; ++i) {
                    JJLog.i(TAG, " doByPermissionRequestResult permissions[index]" + permissions[i]);
                    JJLog.i(TAG, " doByPermissionRequestResult grantResults[index]" + grantResults[i]);
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        grant = false;
                        break;
                    }
                }
                jjpri.doByPermissionCheck(grant);
                // 回调结束，移除列表
                cbs.remove(requestCode);
            }

        }
    }

    /**
     * 系统权限申请列表
     */
    private static String[] jjPermissions = {
            "android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
            "android.permission.SEND_SMS",
            "android.permission.READ_SMS",
            "android.permission.WRITE_SMS",
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.VIBRATE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WAKE_LOCK",
            "android.permission.DISABLE_KEYGUARD",
            "android.permission.BATTERY_STATS",
            "android.permission.RECORD_AUDIO",
            "android.permission.GET_TASKS",
            "android.permission.READ_LOGS",
            "android.permission.WRITE_SETTINGS",
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.CAMERA",
            "android.permission.SYSTEM_ALERT_WINDOW",
            "android.permission.CHANGE_WIFI_STATE",
            "android.permission.GET_PACKAGE_SIZE",
            "android.permission.CALL_PHONE",
            "android.permission.READ_CONTACTS",
            "android.permission.RECEIVE_SMS"
    };

    /**
     * 引导用户自己赋予权限
     */
    public static void askNotificationPermission(Context context) {
        // On Android 8.0 and above this opens the app's notification settings; below that, the app
        // details page. Any exception falls back to the details page from the catch block.
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start these screens.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //APP通知设置界面
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);
            } else {
                //APP详情界面
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));

                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();

            //APP详情界面
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));

            context.startActivity(intent);
        }
    }


    /**
     * Reports whether notifications are enabled for the whole app, as NotificationManagerCompat
     * sees it, without looking at individual channels.
     */
    public static boolean checkNotification(Context context) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        return notificationManagerCompat.areNotificationsEnabled();
    }
}
