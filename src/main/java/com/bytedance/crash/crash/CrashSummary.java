/*
 * Turns one crash directory on disk into an uploaded crash report. loadFromDirectory builds a
 * summary object from the directory's ".summary" files. assemblyCrashBody merges collector output,
 * saved JSON files and native-side measurements into a body plus a bucketed filter object.
 * Subclasses supply the stack trace, extra filters and a final body pass. upload reuses or writes
 * "upload.json", sends it with the remaining files as attachments, and removes the directory only
 * after a successful send. Every instance method reads the directory held in mDirectory, which
 * setDirectory must fill first.
 */
package com.bytedance.crash.crash;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.crash.BusinessProvider;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.alog.AlogUtils;
import com.bytedance.crash.cache.FileRecordStore;
import com.bytedance.crash.cache.SessionRegistry;
import com.bytedance.crash.collector.CrashConfig;
import com.bytedance.crash.collector.CrashInfoCollector;
import com.bytedance.crash.collector.DirectoryUtils;
import com.bytedance.crash.collector.ExtraInfoCollector;
import com.bytedance.crash.collector.HeaderInfoCollector;
import com.bytedance.crash.collector.MemoryRangeUtils;
import com.bytedance.crash.collector.StorageInfoCollector;
import com.bytedance.crash.coredump.CoreDumpUtils;
import com.bytedance.crash.error.ErrorLogger;
import com.bytedance.crash.exception.ExceptionReporter;
import com.bytedance.crash.extension.CrashExtensionHook;
import com.bytedance.crash.info.CrashBucketUtils;
import com.bytedance.crash.info.CrashHeader;
import com.bytedance.crash.info.CrashHeaderData;
import com.bytedance.crash.info2.InfoCollector;
import com.bytedance.crash.jni.NativeBridge;
import com.bytedance.crash.launch.LaunchInfo;
import com.bytedance.crash.looper.LooperMonitor;
import com.bytedance.crash.runtime.RuntimeInfoCollector;
import com.bytedance.crash.upload.UploadRecorder;
import com.bytedance.crash.upload.UploadRequest;
import com.bytedance.crash.upload.UploadUrlBuilder;
import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.JsonUtils;
import com.bytedance.crash.util.Md5Utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for one crash record. Its natural order puts the later crash time first.
 * Subclasses provide loadStackTrace, appendSpecialFilter and assemblySpecialCrashBody, which the
 * shared assembly and upload code calls.
 */
@Keep
public abstract class CrashSummary implements Comparable {

    /**
     * Marks summary files. The loaders and file-list helpers select files by this suffix, and
     * getAttachmentFileList skips them.
     */
    protected static final String SUFFIX = ".summary";
    protected final long mStartTime;
    protected final long sAppStartUpTime;
    protected final long mCrashTime;
    protected CrashType mCrashType;
    /**
     * The constructor does not set this field; only setDirectory does. It must be set before
     * assembling, deleting or uploading, because those paths call methods on it directly.
     */
    protected File mDirectory;
    protected final String mProcessName;
    protected final String mThreadName;
    protected final int mPid;
    protected final int mTid;
    /**
     * Only stored and returned by isDisasterDrop; nothing in this class branches on it.
     */
    protected boolean isDisasterDrop;

    public CrashSummary(CrashType crashType, long startTime, long startUpTime, long crashTime, String pName, String threadName, int pid, int tid, boolean isDisasterDrop) {
        this.mCrashType = crashType;
        this.mStartTime = startTime;
        this.sAppStartUpTime = startUpTime;
        this.mCrashTime = crashTime;
        this.mProcessName = pName;
        this.mThreadName = threadName;
        this.mPid = pid;
        this.mTid = tid;
        this.isDisasterDrop = isDisasterDrop;
    }

    /**
     * Reads every summary file in crashDir and returns the one that sorts first. It returns null
     * when the directory cannot be listed or when no file produced a summary.
     */
    @Nullable
    public static CrashSummary loadFromDirectory(File crashDir) {
        File[] files = crashDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                return name.endsWith(SUFFIX);
            }
        });

        // listFiles returns null when crashDir is not a readable directory, so there is nothing to
        // load.
        if (files == null) {
            return null;
        }

        List<CrashSummary> summary = new ArrayList<>();
        // Runs the directory check once, before any summary file is parsed, unless the directory
        // is already marked as checked.
        if (!DirectoryUtils.isChecked(crashDir)) {
            DirectoryUtils.check(crashDir, false);
        }

        // Each file is offered to both the native and the Java loader, and any non-null result is
        // kept. One file can therefore add up to two entries.
        for (File file : files) {
            NativeCrashSummary nativeCrashSummary = NativeCrashSummary.load(file);
            if (nativeCrashSummary != null) {
                summary.add(nativeCrashSummary);
            }
            JavaCrashSummary javaCrashSummary = JavaCrashSummary.load(file);
            if (javaCrashSummary != null) {
                summary.add(javaCrashSummary);
            }
        }

        if (summary.size() == 0) {
            return null;
        }

        // The comparator reverses compareTo, which is already descending, so the list ends up
        // ascending by crash time. With crash times 100 and 200, compare(s200, s100) calls
        // s100.compareTo(s200), gets value -100 and returns 1, so s200 sorts after s100. get(0)
        // then returns the summary with time 100, the earliest one.
        Collections.sort(summary, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                //逆序
                return ((CrashSummary) o2).compareTo(o1);
            }
        });

        return summary.get(0);
    }

    //plus header中的aid和filter中的aid，前者是int类型，后者是字符形式
    private void setInnerAid(@NonNull JSONObject crashBody) {
        JSONObject header = crashBody.optJSONObject("header");
        JSONObject filters = crashBody.optJSONObject("filters");

        // The header's aid is copied into filters as a string. With no header object, the string
        // becomes empty.
        String aid = header != null ? String.valueOf(header.opt("aid")) : "";
        JsonUtils.put(filters, "aid", aid);
        // After the copy, the header's aid is overwritten with this fixed integer. The original
        // value survives only in filters.
        JsonUtils.put(header, "aid", Integer.valueOf(2010));
    }

    /**
     * Called from assemblyCrashBody with the body JSON after all common filters are written, so a
     * subclass can add or override keys.
     */
    public abstract void appendSpecialFilter(JSONObject header);

    /**
     * Builds the report body in data.header and a separate filter object named parameters. It then
     * lets the subclass adjust the body and returns data bound to the CrashHeader. Any Throwable
     * stops assembly at that point, and whatever was written so far is still returned.
     */
    public CrashHeaderData assemblyCrashBody(@NonNull FileRecordStore cache) {
        // The header is created before the try block, so the final setConfig call always has it,
        // even when assembly fails part way.
        CrashHeader header = CrashHeader.create(cache, mStartTime, mCrashTime, mCrashType, mPid, mDirectory);
        CrashHeaderData data = new CrashHeaderData();
        try {
            data.putHeaderField("pid", mPid);
            data.putHeaderField("tid", mTid);
            data.putHeaderField("crash_time", mCrashTime);
            data.putHeaderField("crash_thread_name", mThreadName);
            data.putHeaderField("process_name", mProcessName);
            data.putHeaderField("app_start_time", mStartTime);
            data.putHeaderField("app_start_up_time", sAppStartUpTime);
            if (header.jiffy > 0) {
                data.putHeaderField("jiffy", header.jiffy);
            }
            data.putHeaderField("has_dump", "true");
            String business = BusinessProvider.getBusiness();
            if (business != null) {
                data.putHeaderField("business", business);
            }

            // The stack trace is loaded once and used for both the data field and crash_md5, so
            // the hash always matches the sent text.
            String loadStackTrace = loadStackTrace();
            data.putHeaderField("data", loadStackTrace);
            data.putHeaderField("crash_md5", Md5Utils.md5(loadStackTrace));

            data.putHeaderField("launch_mode", LaunchInfo.getLaunchMode());
            data.putHeaderField("launch_time", LaunchInfo.getLaunchTime());

            // The core-dump fields are written only when a uuid exists; a null uuid leaves both
            // keys out.
            if (CoreDumpUtils.getUuid() != null) {
                data.putHeaderField("coredump_ver", CoreDumpUtils.isNewFormat() ? 1 : 0);
                data.putHeaderField("core_dump_uuid", CoreDumpUtils.getUuid());
            }

            // The collectors fill data.header from files in the crash directory. header.json is
            // only read later, as the source of device and version filter values.
            loadCrashInfo(data.header, header.json, mDirectory);
            JSONObject filterObj = header.json;
            JSONObject bodyObj = data.header;
            File dir = mDirectory;
            // bodyObj and crashBody are the same object as data.header, so writes through either
            // name land in the sent body.
            JSONObject crashBody = bodyObj;
            // The filter object is built from the body as it stands after collection. The
            // filters.json merge below changes the body only, not this object.
            JSONObject parameters = CrashBucketUtils.buildFilters(crashBody);
            // a saved filters.json is merged into the body
            String reload = FileUtils2.readFile(new File(dir, "filters.json"));
            if (reload != null) {
                try {
                    JSONObject filter = new JSONObject(reload);
                    JsonUtils.merge(bodyObj, filter);
                } catch (JSONException e) {
                    ErrorLogger.log(e);
                }
            }
            JsonUtils.putBoolean(parameters, "has_dump", Boolean.TRUE);
            JsonUtils.putBoolean(parameters, "is_root", InfoCollector.isRoot());
            JsonUtils.putBoolean(parameters, "alog_inited", AlogUtils.isInited());
            LooperMonitor.appendFilter(parameters);
            JsonUtils.put(parameters, "sdk_version", "4.0.1");
            JsonUtils.put(parameters, "crash_thread_name", bodyObj.optString("crash_thread_name", "unknown"));
            JsonUtils.putBoolean(parameters, "is_64_runtime", NativeBridge.is64BitRuntime());
            JsonUtils.put(parameters, "last_resume_activity", LaunchInfo.getLastResumeActivity(bodyObj));
            JsonUtils.put(parameters, "is_hm_os", filterObj.optString("is_hm_os"));
            JsonUtils.put(parameters, "version_type", filterObj.optString("version_type"));
            JsonUtils.put(parameters, "kernel_version", filterObj.optString("kernel_version"));
            JsonUtils.put(parameters, "app_version_exact", filterObj.optString("app_version_exact"));
            JsonUtils.put(parameters, "cpu_model", filterObj.optString("cpu_model"));
            JsonUtils.put(parameters, "crash_md5", bodyObj.optString("crash_md5"));
            // Despite the local name, this is the body's "storage" section; its two size strings
            // are copied when present.
            JSONObject filters = bodyObj.optJSONObject("storage");
            String abortMsg = NativeBridge.getAbortMessage(dir.getAbsolutePath());
            if (abortMsg != null) {
                JsonUtils.put(parameters, "abort_msg", abortMsg);
            }
            if (filters != null) {
                JsonUtils.put(parameters, "inner_total_realUnit", filters.optString("inner_total_realUnit"));
                JsonUtils.put(parameters, "inner_free_realUnit", filters.optString("inner_free_realUnit"));
            }
            // These version-consistency flags are written only when the header has a non-zero
            // last_update_time. For example, last_update_time 1000 and app_start_time 1500 give
            // valid_app_info "true".
            long lastUpdateTime = filterObj.optLong("last_update_time");
            if (lastUpdateTime != 0) {
                long startTime = bodyObj.optLong("app_start_time");
                if (startTime != 0) {
                    JsonUtils.put(parameters, "valid_app_info", String.valueOf(startTime > lastUpdateTime));
                }
                // crash_same_upload compares the header's update time with
                // InfoCollector.getUpdateTime(0). Only when they differ and a crash time exists is
                // getUpdateTime(crashTime) also checked, and crash_when_update is "true" when that
                // value differs too.
                long updateTimeByMd5 = InfoCollector.getUpdateTime(0);
                if (updateTimeByMd5 != 0) {
                    JsonUtils.put(parameters, "crash_same_upload", String.valueOf(lastUpdateTime == updateTimeByMd5));
                    long crashTime = bodyObj.optLong("crash_time");
                    if (lastUpdateTime != updateTimeByMd5 && crashTime != 0) {
                        long updateTimeByTime = InfoCollector.getUpdateTime(crashTime);
                        if (updateTimeByTime != 0) {
                            JsonUtils.put(parameters, "crash_when_update", String.valueOf(lastUpdateTime != updateTimeByTime));
                        }
                    }
                }
            }

            // Device flags come from substring tests on cpu_abi. "arm64-v8a" gives is_64_devices
            // true and is_x86_devices false, while "x86_64" sets both to true. An empty abi skips
            // this whole block, including the VM, VMA and rss values.
            String cpuAbi = filterObj.optString("cpu_abi");
            if (!TextUtils.isEmpty(cpuAbi)) {
                boolean is64 = cpuAbi.contains("64");
                JsonUtils.putBoolean(parameters, "is_x86_devices", cpuAbi.contains("86"));
                JsonUtils.putBoolean(parameters, "is_64_devices", is64);

                boolean vmaLeak;
                boolean is64Runtime = NativeBridge.is64BitRuntime();
                long vmPeak = NativeBridge.getVmSize(dir.getAbsolutePath(), true);
                // More than 60000 memory mappings counts as a VMA leak.
                if (NativeBridge.getVmaCount(dir.getAbsolutePath()) > 60000) {
                    vmaLeak = true;
                } else {
                    vmaLeak = false;
                }
                JsonUtils.putBoolean(parameters, "vma_leak", vmaLeak);
                if (vmPeak > 0) {
                    boolean queryReason;
                    // In a 64-bit runtime, the peak is only bucketed and the OOM reasons are
                    // always queried. Otherwise a usage string and a memory_leak flag are written,
                    // and the reasons are queried only when that flag or the VMA leak is set.
                    if (is64Runtime) {
                        JsonUtils.put(parameters, "vm_peak_range", MemoryRangeUtils.formatRange(vmPeak));
                        queryReason = true;
                    } else {
                        JsonUtils.put(parameters, "vm_peak_usage", MemoryRangeUtils.formatUsage(vmPeak, is64));
                        // The peak is multiplied by 1024 and compared with 90% of the limit. For
                        // example, a peak of 3,800,000 gives 3,891,200,000, which sets memory_leak
                        // when that is above 0.9 times getVmLimit(is64).
                        boolean oomUse = (((float) (vmPeak * 1024)) > (((float) MemoryRangeUtils.getVmLimit(is64)) * 0.9f));
                        JsonUtils.putBoolean(parameters, "memory_leak", oomUse);
                        queryReason = oomUse || vmaLeak;
                    }
                    if (queryReason) {
                        String[] oomReason = NativeBridge.getOomReasons(dir.getAbsolutePath());
                        // The reasons are used only when the array has exactly two entries: the
                        // first is the native OOM reason and the second the VMA leak reason.
                        if (oomReason != null && oomReason.length == 2) {
                            JsonUtils.put(parameters, "native_oom_reason", oomReason[0]);
                            JsonUtils.put(parameters, "vma_leak_reason", oomReason[1]);
                        }
                    }
                }
                long vmSize = NativeBridge.getVmSize(dir.getAbsolutePath(), false);
                // A size of zero or less gets the literal "(0 - 0)" bucket, but memory_size below
                // still stores the raw value.
                JsonUtils.put(parameters, "vmsize_range", vmSize > 0 ? is64Runtime ? MemoryRangeUtils.formatRange(vmSize) : MemoryRangeUtils.formatUsage(vmSize, is64) : "(0 - 0)");
                JsonUtils.putLong(crashBody, "memory_size", vmSize);
                long rss = NativeBridge.getRss(dir.getAbsolutePath());
                JsonUtils.putLong(bodyObj, "rss", rss);
                if (rss > 0) {
                    long vmSizeBytes = rss * 1024;
                    // The bucket comes from rss converted from KB to bytes, with the upper
                    // bound inclusive. For example, 2500000 KB is 2560000000 bytes, which falls in
                    // "(2GB - 3GB]".
                    JsonUtils.put(parameters, "rss_size_range", vmSizeBytes > 5368709120L ? "(5GB - MAX)" :
                            vmSizeBytes > 4294967296L ? "(4GB - 5GB]" : vmSizeBytes > 3221225472L ? "(3GB - 4GB]" :
                                    vmSizeBytes > 2147483648L ? "(2GB - 3GB]" : vmSizeBytes > 1073741824 ? "(1GB - 2GB]" :
                                            vmSizeBytes > 939524096 ? "(896MB - 1GB]" : vmSizeBytes > 805306368 ? "(768MB - 896MB]" :
                                                    vmSizeBytes > 671088640 ? "(640MB - 768MB]" : vmSizeBytes > 536870912 ? "(512MB - 640MB]" :
                                                            vmSizeBytes > 402653184 ? "(384MB - 512MB]" : vmSizeBytes > 268435456 ? "(256MB - 384MB]" :
                                                                    vmSizeBytes > 134217728 ? "(128MB - 256MB]" : "(0MB - 128MB]");
                }
            }
            // CrashConfig adds its values after the memory block and before the thread, fd and
            // pthread-key counts.
            CrashConfig.fill(parameters);
            int threadCount = NativeBridge.getThreadCount(dir.getAbsolutePath());
            if (threadCount != 0) {
                // Buckets are open below and closed above, except the lowest, which includes 0. A
                // count of 400 gives "(350 - 450]" and, since it is above 350, threads_leak true
                // plus the leaking thread names and libraries. A count of 0 writes nothing.
                JsonUtils.put(parameters, "thread_count_range", threadCount > 750 ? "(750 - MAX)" :
                        threadCount > 650 ? "(650 - 750]" : threadCount > 550 ? "(550 - 650]" :
                                threadCount > 450 ? "(450 - 550]" : threadCount > 350 ? "(350 - 450]" :
                                        threadCount > 250 ? "(250 - 350]" : threadCount > 150 ? "(150 - 250]" : "[0 - 150]");
                boolean threadLeak = threadCount > 350;
                JsonUtils.putBoolean(parameters, "threads_leak", threadLeak);
                if (threadLeak) {
                    JsonUtils.put(parameters, "threads_leak_name", NativeBridge.getLeakThreadNames(dir));
                    JsonUtils.put(parameters, "threads_leak_library", NativeBridge.getLeakThreadLibraries(dir));
                }
            }

            int cachedFdCount = NativeBridge.getFdCount(dir.getAbsolutePath());
            if (cachedFdCount != 0) {
                // Same bucket style as threads. For example, 1000 descriptors falls in "(960 -
                // 1200]". Whether it counts as a leak is left to MemoryRangeUtils.isFdLeak, and
                // the leak reason is added only when that returns true.
                JsonUtils.put(parameters, "fd_count_range", cachedFdCount > 2000 ? "(2000 - MAX)" :
                        cachedFdCount > 1500 ? "(1500 - 2000]" : cachedFdCount > 1200 ? "(1200 - 1500]" :
                                cachedFdCount > 960 ? "(960 - 1200]" : cachedFdCount > 800 ? "(800 - 960]" :
                                        cachedFdCount > 600 ? "(600 - 800]" : cachedFdCount > 400 ? "(400 - 600]" : "(0 - 400]");
                JsonUtils.putBoolean(parameters, "fd_leak", MemoryRangeUtils.isFdLeak(cachedFdCount));
                if (MemoryRangeUtils.isFdLeak(cachedFdCount)) {
                    JsonUtils.put(parameters, "fd_leak_reason",
                            NativeBridge.getFdLeakReason(dir));
                }
            }
            int cachedPthreadKeyCount = NativeBridge.getPthreadKeyCount(dir.getAbsolutePath());
            if (cachedPthreadKeyCount != 0) {
                // For example, 90 keys gives "(80 - 100]". The leak flag and library come from
                // MemoryRangeUtils.isPthreadKeyLeak, and a count of 0 skips the block.
                JsonUtils.put(parameters, "pthread_key_range", cachedPthreadKeyCount > 120 ? "(120 - MAX]" :
                        cachedPthreadKeyCount > 100 ? "(100 - 120]" : cachedPthreadKeyCount > 80 ? "(80 - 100]" :
                                cachedPthreadKeyCount > 60 ? "(60 - 80]" : cachedPthreadKeyCount > 40 ? "(40 - 60]" : "(0 - 40]");
                JsonUtils.putBoolean(parameters, "has_pthread_key_leak", MemoryRangeUtils.isPthreadKeyLeak(cachedPthreadKeyCount));
                if (MemoryRangeUtils.isPthreadKeyLeak(cachedPthreadKeyCount)) {
                    JsonUtils.put(parameters, "pthread_key_leak_lib", NativeBridge.getPthreadKeyLeakLibrary(dir));
                }
            }
            // Each flag is CrashBucketUtils.hasFile for one file name in the crash directory with
            // its own numeric argument. has_logcat instead checks whether the body has a non-empty
            // logcat array.
            JsonUtils.putBoolean(parameters, "has_logcat_file", CrashBucketUtils.hasFile(dir, "logcat.txt", 512));
            JsonUtils.putBoolean(parameters, "has_logcat_file_os", CrashBucketUtils.hasFile(dir, "logcat_os.txt", 512));
            JsonUtils.putBoolean(parameters, "has_logerr_file", CrashBucketUtils.hasFile(dir, "logerr.txt", 1));
            JsonUtils.putBoolean(parameters, "has_malloc_file", CrashBucketUtils.hasFile(dir, "malloc.txt", 64));
            JsonUtils.putBoolean(parameters, "has_meminfo_file", CrashBucketUtils.hasFile(dir, "meminfo.txt", 64));
            JsonUtils.putBoolean(parameters, "has_maps_file", CrashBucketUtils.hasFile(dir, "maps.txt", 1024));
            JsonUtils.putBoolean(parameters, "has_smaps_file", CrashBucketUtils.hasFile(dir, "smaps.txt", 1024));
            JsonUtils.putBoolean(parameters, "has_pthreads_file", CrashBucketUtils.hasFile(dir, "pthreads.txt", 64));
            JsonUtils.putBoolean(parameters, "has_threads_file", CrashBucketUtils.hasFile(dir, "threads.txt", 64));
            JsonUtils.putBoolean(parameters, "has_fds_file", CrashBucketUtils.hasFile(dir, "fds.txt", 64));
            JsonUtils.putBoolean(parameters, "has_view_tree", CrashBucketUtils.hasFile(dir, "viewTree.txt", 64));
            JsonUtils.putBoolean(parameters, "has_pthread_key_map_file", CrashBucketUtils.hasFile(dir, "pthread_key_map.txt", 10));
            JsonUtils.putBoolean(parameters, "has_pthread_key_file", CrashBucketUtils.hasFile(dir, "pthread_key_info.txt", 10));
            JsonUtils.putBoolean(parameters, "has_routine_file", CrashBucketUtils.hasFile(dir, "rountines.txt", 64));
            JsonUtils.putBoolean(parameters, "has_gfx_file", CrashBucketUtils.hasFile(dir, "gfxinfo.txt", 64));
            JsonUtils.putBoolean(parameters, "has_os_memory", CrashBucketUtils.hasFile(dir, "os_memory.txt", 64));
            JsonUtils.putBoolean(parameters, "has_environ", CrashBucketUtils.hasFile(dir, "environ.txt", 64));
            JsonUtils.putBoolean(parameters, "has_logcat", !JsonUtils.isEmpty(bodyObj.optJSONArray("logcat")));
            // Java heap use is total minus free. With total 200, free 50 and max 256, used is 150:
            // the range is written, and because max exceeds used, alloc usage is formatUsage(200,
            // 150) and heap usage is formatUsage(256, 200).
            JSONObject zombie = bodyObj.optJSONObject("app_memory_info");
            if (zombie != null) {
                long max_memory = zombie.optLong("max_memory");
                long freeMemory = zombie.optLong("free_memory");
                long total_memory = zombie.optLong("total_memory");
                long usedMemory = total_memory - freeMemory;
                if (usedMemory > 0) {
                    JsonUtils.put(parameters, "java_heap_range", CrashBucketUtils.formatSizeRange(usedMemory));
                    if (max_memory > usedMemory) {
                        JsonUtils.put(parameters, "java_heap_alloc_usage", CrashBucketUtils.formatUsage(total_memory, usedMemory));
                        JsonUtils.put(parameters, "java_heap_usage", CrashBucketUtils.formatUsage(max_memory, total_memory));
                    }
                }
                // This is written whenever the section exists. For the example above, 150 > 0.95 ×
                // 256 = 243.2 is false, so the value is "false".
                JsonUtils.put(parameters, "java_heap_leak", String.valueOf(((float) usedMemory) > 0.95f * ((float) max_memory)));
                // native_heap_leak and native_heap_alloc_leak use the same 268435456 boundary that
                // the rss buckets label 256MB. The alloc values are written only when the alloc
                // size is positive.
                long nativeHeapSize = zombie.optLong("native_heap_size");
                JsonUtils.put(parameters, "native_heap_range", CrashBucketUtils.formatSizeRange(nativeHeapSize));
                if (nativeHeapSize > 0) {
                    JsonUtils.put(parameters, "native_heap_range", CrashBucketUtils.formatSizeRange(nativeHeapSize));
                    JsonUtils.putBoolean(parameters, "native_heap_leak", nativeHeapSize > 268435456);
                    long nativeHeapAllocSize = zombie.optLong("native_heap_alloc_size");
                    if (nativeHeapAllocSize > 0) {
                        JsonUtils.putBoolean(parameters, "native_heap_alloc_leak", nativeHeapAllocSize > 268435456);
                        JsonUtils.put(parameters, "native_heap_alloc_usage", CrashBucketUtils.formatUsage(nativeHeapSize, nativeHeapAllocSize));
                    }
                }
            }

            // total_pss_range is added only for a positive totalPss in the body's memory_info
            // section.
            JSONObject object = bodyObj.optJSONObject("memory_info");
            if (object != null) {
                long totalPss = object.optLong("totalPss");
                if (totalPss > 0) {
                    JsonUtils.put(parameters, "total_pss_range", CrashBucketUtils.formatSizeRange(totalPss));
                }
            }

            // The elapsed time from crash to now is written only when the crash time is positive
            // and the clock is past it.
            long crashTime = bodyObj.optLong("crash_time");
            long currentTimeMillis = System.currentTimeMillis();
            if (crashTime > 0 && currentTimeMillis > crashTime) {
                JsonUtils.put(parameters, "crash_length", CrashBucketUtils.formatDuration(currentTimeMillis - crashTime));
            }
            // This uses the crash time read just above and is written for any positive update
            // time.
            long updateTime = filterObj.optLong("last_update_time");
            if (updateTime > 0) {
                JsonUtils.put(parameters, "crash_since_updated", CrashBucketUtils.formatDuration(crashTime - updateTime));
            }
            // The subclass hooks run last, so their keys can override common ones.
            // assemblySpecialCrashBody may return a different data object, and that object is the
            // one returned.
            appendSpecialFilter(data.header);
            data = assemblySpecialCrashBody(data);
        } catch (Throwable t) {
            ErrorLogger.log(t);
            ExceptionReporter.report(t);
        }
        return data.setConfig(header);
    }

    //创建crash header
    public CrashHeader assemblyCrashHeader(@NonNull FileRecordStore cache) {
        // Builds a fresh header from the same fields assemblyCrashBody uses, without collecting a
        // body.
        return CrashHeader.create(cache, mStartTime, mCrashTime, mCrashType, mPid, mDirectory);
    }

    /**
     * Receives the assembled data after appendSpecialFilter and returns the object that
     * assemblyCrashBody passes to setConfig.
     */
    public abstract CrashHeaderData assemblySpecialCrashBody(CrashHeaderData crashBody);

    /**
     * Descending by crash time. For this = 200 and o = 100, value is 100 and the result is -1, so
     * the later crash sorts first.
     */
    @Override
    public int compareTo(Object o) {
        //降序
        long value = this.mCrashTime - ((CrashSummary) o).mCrashTime;
        if (value > 0) {
            return -1;
        } else if (value < 0) {
            return 1;
        }

        return 0;
    }

    /**
     * Tries to remove the whole crash directory. If it still exists afterward, a ".deleted" marker
     * is created inside it, so isDeletedDirectory retries the deletion and upload skips the
     * directory.
     */
    public void deleteDirectory() {
        Log.i("NPTH", "delete directory=" + mDirectory.getAbsolutePath());
        //清空crashDir文件夹
        FileUtils2.deleteDir(this.mDirectory);
        if (this.mDirectory.exists()) {
            //新建.deleted文件
            FileUtils2.createFile(mDirectory, ".deleted");
        }
    }

    /**
     * Returns every directory entry except summary, ".json" and ".inf" files. upload.json and
     * filters.json therefore never travel as attachments. An unreadable directory gives an empty
     * list, not null.
     */
    @NonNull
    public List<File> getAttachmentFileList() {
        List<File> fileList = new ArrayList<File>();

        File[] files = mDirectory.listFiles();

        if (files == null) {
            return fileList;
        }

        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(SUFFIX) || name.endsWith(".json")
                    || name.endsWith(".inf")) {
                continue;
            }
            fileList.add(file);
        }

        return fileList;
    }

    public long getCrashTime() {
        return this.mCrashTime;
    }

    public CrashType getCrashType() {
        return this.mCrashType;
    }

    public File getDirectory() {
        return this.mDirectory;
    }

    public int getPid() {
        return this.mPid;
    }

    public String getProcessName() {
        return this.mProcessName;
    }

    public long getStartTime() {
        return this.mStartTime;
    }

    public String getThreadName() {
        return this.mThreadName;
    }

    public int getTid() {
        return mTid;
    }

    /**
     * This check has a side effect: when the marker exists, it calls deleteDirectory again before
     * reporting true.
     */
    public boolean isDeletedDirectory() {
        boolean isDeleted = new File(mDirectory, ".deleted").exists();
        if (isDeleted) {
            deleteDirectory();
        }
        return isDeleted;
    }

    public boolean isDisasterDrop() {
        return this.isDisasterDrop;
    }

    /**
     * Runs the collectors in a fixed order into crashBody. all_thread_stacks.json is merged before
     * CrashInfoCollector, the extension hook and ExtraInfoCollector run, so those steps see the
     * merged stacks.
     */
    public void loadCrashInfo(JSONObject crashBody, JSONObject header, File file) {
        HeaderInfoCollector.collect(crashBody, file);
        LooperMonitor.collect(crashBody, file);
        RuntimeInfoCollector.collect(crashBody, file);
        StorageInfoCollector.collect(crashBody, file);
        DirectoryUtils.collect(crashBody, file);
        LaunchInfo.collect(crashBody, file);
        // A missing file reads as null and is skipped. Parse or merge errors are swallowed, so a
        // corrupt stack file does not stop collection.
        String reload = FileUtils2.readFile(new File(file, "all_thread_stacks.json"));
        if (reload != null) {
            try {
                JsonUtils.merge(crashBody, new JSONObject(reload));
            } catch (Throwable t) {
            }
        }
        CrashInfoCollector.collect(crashBody, file);
        // The hook comes from the current native session. When one is set, it gets the body, the
        // header JSON and the directory.
        CrashExtensionHook hook = SessionRegistry.getCurrentNativeSession().extensionHook;
        if (hook != null) {
            hook.onLoadCrashInfo(crashBody, header, file);
        }
        ExtraInfoCollector.collect(crashBody, file);
    }

    /**
     * Returns null when the directory cannot be listed. Otherwise it returns the summary files
     * whose name equals JavaCrashSummary.FILE_NAME, possibly none.
     */
    public List<File> loadJavaFileFromDirectory(File file) {
        File[] listFiles = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(SUFFIX);
            }
        });
        if (listFiles == null) {
            return null;
        }

        List<File> arrayList = new ArrayList();
        for (File child : listFiles) {
            if (child.getName().equals(JavaCrashSummary.FILE_NAME)) {
                arrayList.add(child);
            }
        }
        return arrayList;
    }

    /**
     * Same as the Java variant, but it matches NativeCrashSummary.FILE_NAME.
     */
    public List<File> loadNativeFileFromDirectory(File file) {
        File[] listFiles = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(SUFFIX);
            }
        });
        if (listFiles == null) {
            return null;
        }

        List<File> arrayList = new ArrayList();
        for (File child : listFiles) {
            if (child.getName().equals(NativeCrashSummary.FILE_NAME)) {
                arrayList.add(child);
            }
        }
        return arrayList;
    }

    /**
     * Called by both assemblyCrashBody and upload. An empty result makes upload give up before
     * building or sending anything.
     */
    public abstract String loadStackTrace();

    public void setDirectory(File crashDir) {
        this.mDirectory = crashDir;
    }

    /**
     * Returns true only when the request succeeds. A cached upload.json with a header object is
     * sent as is; otherwise the body is rebuilt, written back to upload.json and sent. On success,
     * the directory is deleted, so a later call finds nothing to send.
     */
    public boolean upload(@NonNull FileRecordStore cache, boolean innerCrash, UploadCallback callback, JSONObject extraFilters) {
        // A marked directory is never uploaded.
        if (isDeletedDirectory()) {
            return false;
        }

        //crash dir下的upload.json文件
        File destFile = new File(mDirectory, "upload.json");
        JSONObject filter = null;
        String body = FileUtils2.readFile(destFile);
        JSONObject bodyJson = null;

        // A parse failure leaves bodyJson null, and a body without a header leaves filter null;
        // either case forces a rebuild below.
        if (body != null) {
            try {
                bodyJson = new JSONObject(body);
                filter = bodyJson.optJSONObject("header");
            } catch (JSONException e) {
            }
        }

        List<File> attachmentFileList = getAttachmentFileList();
        boolean result = false;

        try {
            String stack = loadStackTrace();
            // The stack is checked even when a cached body exists, so a directory whose stack can
            // no longer be loaded is never uploaded.
            if (TextUtils.isEmpty(stack)) {
                ExceptionReporter.reportMessage("stack is null exception", new Exception());
                return false;
            }
            // rebuild the body when no usable cached upload.json exists
            if (bodyJson == null || filter == null) {
                // The aid rewrite and the extraFilters merge happen only here. A body reused from
                // upload.json keeps whatever was saved with it.
                CrashHeaderData assemblyCrashBody = assemblyCrashBody(cache);
                bodyJson = assemblyCrashBody.header;
                if (innerCrash) {
                    setInnerAid(bodyJson);
                }
                filter = assemblyCrashBody.getHeader();
                JSONObject filterJson = bodyJson.optJSONObject("filters");
                if (filterJson == null) {
                    filterJson = new JSONObject();
                    bodyJson.put("filters", filterJson);
                }
                if (extraFilters != null) {
                    JsonUtils.merge(filterJson, extraFilters);
                }
                // The session id is copied to the top level of the body when the value from
                // getHeader carries one.
                if (filter != null && filter.has("session_id")) {
                    bodyJson.put("session_id", filter.get("session_id"));
                }

                // Saving the rebuilt body lets a later retry reuse it without running assembly
                // again.
                body = bodyJson.toString();
                FileUtils2.writeFile(destFile, body);
            }

            // The callback sees the final body object before the request is made.
            if (callback != null) {
                callback.onUpload(mDirectory, bodyJson);
            }

            String jsonBody = body;
            // The URL depends on the crash type and the header values chosen above.
            String url = UploadUrlBuilder.build(mCrashType, filter);
            Log.i("NPTH", "uploadAll crashType = " + mCrashType);
            Log.i("NPTH", "uploadAll Url = " + url);
            Log.i("NPTH", "uploadAll crashDir = " + mDirectory.getAbsolutePath());

            // The body is sent as the string read or written for upload.json, with the attachment
            // list gathered before assembly.
            result = UploadRequest.create(this.mCrashType.getName(), url, jsonBody, attachmentFileList).execute();
        } catch (Throwable t) {
            ErrorLogger.log(t);
            ExceptionReporter.reportMessage("upload exception", t);
        }

        // Only after a successful send are the upload recorded, the directory deleted and the
        // core-dump hook notified.
        if (result) {
            AlogUtils.onCrashUploaded(mProcessName, mStartTime, mCrashTime, mCrashType);
            UploadRecorder.record(mCrashType, bodyJson);
            deleteDirectory();
            CoreDumpUtils.onUploadSuccess();
        }

        Log.i("NPTH", "uploadAll " + mDirectory.getAbsolutePath() + ", success=" + result);
        return result;
    }
}
