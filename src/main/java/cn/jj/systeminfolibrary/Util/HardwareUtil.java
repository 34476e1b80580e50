/*
 * Reads hardware facts from Android APIs, /proc/cpuinfo and system properties through standalone
 * static methods. getStorageSize builds a JSON-like string from StatFs readings of the app's
 * external files directory and the data directory. getTotalMemory, getScreenWidth and
 * getScreenHeight obtain services through CommonUtil.getContext(), so that context must be
 * available before they run. getChipsetModelV2 tries system properties before falling back to
 * Build.HARDWARE, which getChipsetModel returns directly when the file gives nothing.
 */
package cn.jj.systeminfolibrary.Util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import cn.jj.common.utils.CommonUtil;
import cn.jj.common.utils.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 硬件相关
 */
public class HardwareUtil {

    /**
     * 获取处理器架构类型
     *
     * @return 处理器架构类型，每项后接一个逗号
     */
    public static String getProcessorAbi() {
        String[] abiList = Build.SUPPORTED_ABIS;
        StringBuilder sb = new StringBuilder();

        // Each ABI is followed by a comma, trailing one included; for example "arm64-v8a" and
        // "armeabi-v7a" give "arm64-v8a,armeabi-v7a,". An empty array gives "".
        for (String s: abiList) {
            sb.append(s).append(',');
        }
        return sb.toString();
    }

    /**
     * 获取手机的存储空间大小
     */
    public static String getStorageSize() {
        String sdcardInfo = null;
        // The SD card fields are included only when external storage reports MEDIA_MOUNTED;
        // otherwise only the phone fields appear.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 获取单个数据块的大小(Byte)
            long blockSize = 0;
            // 获取所有数据块数
            long blockCount = 0;
            // 返回可用的数据块数量
            long availableCount = 0;
            long sdSize = 0;
            long sdOriginalSize;
            StatFs statfs = new StatFs(ApplicationUtil.getAppExternalFilesDir());
            blockSize = statfs.getBlockSizeLong();
            blockCount = statfs.getBlockCountLong();
            availableCount = statfs.getAvailableBlocksLong();
            // Free bytes are available blocks times block size, for example 1000 blocks × 4096
            // bytes = 4096000; the total uses all blocks instead.
            sdSize = availableCount * blockSize;
            sdOriginalSize = blockSize * blockCount;
            String sdSizeStr = "\"SDsize\":" + sdSize;
            String sdOriginalSizeStr = "\"originalSDsize\":" + sdOriginalSize;
            // The opening brace is written here but closed only when the phone fields are
            // appended.
            sdcardInfo = "{" + sdSizeStr + "," + sdOriginalSizeStr;
        }
        long phoneSize = 0;
        long phoneOriginalSize = 0;
        File root = Environment.getDataDirectory();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSizeLong();
        long blockCount = sf.getBlockCountLong();
        long availCount = sf.getAvailableBlocksLong();
        phoneSize = availCount * blockSize;
        phoneOriginalSize = blockSize * blockCount;
        String phoneSize_label = "\"phonesize\":" + phoneSize;
        String phoneOriginalSize_label = "\"originalphonesize\":" + phoneOriginalSize;
        // The mounted case yields
        // {"SDsize":a,"originalSDsize":b,"phonesize":c,"originalphonesize":d}; without a mounted
        // card only the last two keys appear.
        if(sdcardInfo != null) {
            return sdcardInfo + "," + phoneSize_label + "," + phoneOriginalSize_label + "}";
        }else {
            return "{" + phoneSize_label + "," + phoneOriginalSize_label + "}";
        }
    }

    /**
     * 获取设备运行内存
     *
     * 运行内存的单位为B
     */
    public static float getTotalMemory() {
        ActivityManager manager = (ActivityManager) CommonUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        // MemoryInfo.totalMem is a long byte count, widened to float on return.
        return memoryInfo.totalMem;
    }

    /**
     * 获取系统芯片版本
     *
     * @return 芯片版本
     */
    public static String getChipsetModel() {
        String cpuInfo = "";
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);

            String line;
            while ((line = br.readLine()) != null) {
                // Each matching line overwrites the previous one, so the last line containing
                // "Hardware" wins; the text after the first colon is kept untrimmed, including any
                // leading space.
                if (line.contains("Hardware")) {
                    cpuInfo = line.split(":", -1)[1];
                }
            }
            br.close();
            fr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty result covers both an unreadable file and a file with no matching line.
        if (cpuInfo.isEmpty()) return android.os.Build.HARDWARE;
        return cpuInfo;
    }

    /**
     * 获取系统芯片版本(v2)
     *
     * @return 芯片版本
     */
    public static String getChipsetModelV2() {
        String cpuInfo = "";
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);

            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("Hardware")) {
                    cpuInfo = line.split(":", -1)[1];
                }
            }
            br.close();
            fr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 判断是否能从文件读取到
        if (cpuInfo == null || cpuInfo.isEmpty()) {
            // 尝试从系统属性获取
            cpuInfo = getCPUFromSystemProperties();
        }
        // 返回结果，避免null
        return (cpuInfo != null && !cpuInfo.isEmpty()) ? cpuInfo : android.os.Build.HARDWARE;
    }

    /**
     * 从系统属性获取CPU信息
     *
     * @return cpu信息
     */
    private static String getCPUFromSystemProperties() {
        // 尝试多种不同的系统属性名称
        String[] propertiesToCheck = {
                "ro.soc.model",           // 新型号
                "ro.board.platform",      // 主板平台
                "ro.product.board",       // 产品主板型号
                "ro.mediatek.platform",   // MTK平台
                "ro.vivo.product.platform", // Vivo平台
        };

        // Properties are tried in array order, and the first non-empty value is returned; an empty
        // value counts as missing.
        for (String propName : propertiesToCheck) {
            String value = SystemUtil.getSystemProperty(propName);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }

        // 都获取不到时返回null
        return null;
    }

    /**
     * 获取屏幕的绝对宽度
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) CommonUtil.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display outDisplay = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        outDisplay.getMetrics(displayMetrics);
        // Pixel width of the default display as reported by getMetrics, which may not match the
        // physical panel size.
        return displayMetrics.widthPixels;
    }

    /**
     * 获取屏幕的绝对高度
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) CommonUtil.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display outDisplay = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        outDisplay.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
}
