/*
 * Uploads crash reports stored as subdirectories under a custom_crash directory. uploadAll loads
 * each entry as a CrashSummary: disaster-dropped ones are deleted, entries that cannot be loaded
 * are removed, and the rest go to uploadSummary. uploadSummary reuses a cached upload.json body or
 * assembles a new one, marks it with the from_custom filter and writes it back to the cache. It
 * then builds the URL from the crash type and header, posts the body with its attachments, and
 * deletes the crash directory only on success.
 */
package com.bytedance.crash.crash;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.crash.cache.FileRecordStore;
import com.bytedance.crash.errors.ErrorLogger;
import com.bytedance.crash.reporting.ExceptionReporter;
import com.bytedance.crash.info.CrashHeaderData;
import com.bytedance.crash.upload.UploadRequest;
import com.bytedance.crash.upload.UploadUrlBuilder;
import com.bytedance.crash.util.FileHelper;
import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.LogUtils;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CustomCrashUploader {
    /**
     * Stays null when the constructor gets null, and both upload methods dereference it.
     */
    public File directory;

    public CustomCrashUploader(File customCrashDirs) {
        if (customCrashDirs != null) {
            directory = FileUtils2.getOrCreateDirectory(customCrashDirs, "custom_crash");
        }
    }

    public final void uploadAll(FileRecordStore fileRecordStore) {
        // listFiles returns null when the directory is missing or unreadable, which ends the pass
        // without uploading anything.
        File[] fileArr = directory.listFiles();
        if (fileArr == null) {
            return;
        }
        for (File f : fileArr) {
            LogUtils.log("uploadAll " + f.getAbsolutePath());
            CrashSummary summary = CrashSummary.loadFromDirectory(f);
            LogUtils.log("uploadAll create summary");
            if (summary != null) {
                // Disaster-dropped crashes are discarded with their whole directory instead of
                // being sent.
                if (summary.isDisasterDrop) {
                    FileHelper.deleteRecursively(summary.getDirectory());
                } else {
                    uploadSummary(fileRecordStore, summary);
                }
            } else {
                // Entries that cannot be loaded as a summary are deleted, so they are not retried
                // on the next pass.
                FileUtils2.deleteFile(f);
            }
        }
    }

    public final boolean uploadSummary(@NonNull FileRecordStore fileRecordStore, CrashSummary summary) {
        // A summary whose directory is already deleted reports failure without trying to upload.
        if (summary.isDeletedDirectory()) {
            return false;
        }
        boolean result = false;
        // Body assembled earlier for this crash, reused when still valid
        File whole = new File(summary.getDirectory(), "upload.json");
        JSONObject json = null;
        JSONObject header = null;
        // A missing cache yields null here, and unparsable JSON also leaves json null, so in both
        // cases the body is rebuilt below.
        String bodyString = FileUtils2.readText(whole);
        if (bodyString != null) {
            try {
                json = new JSONObject(bodyString);
                header = json.optJSONObject("header");
            } catch (JSONException e) {
                // ignored
            }

        }

        List<File> attachments = summary.getAttachmentFileList();
        try {
            // The body is rebuilt when either the cached JSON or its header object is missing.
            // Writing it back to upload.json lets later retries skip assembly.
            if (json == null || header == null) {
                CrashHeaderData data = summary.assemblyCrashBody(fileRecordStore);
                json = data.body;
                header = data.getHeader();

                JSONObject filter = json.optJSONObject("filters");
                if (filter == null) {
                    filter = new JSONObject();
                    json.put("filters", filter);
                }
                // Existing filter keys are kept, and only from_custom is added.
                filter.put("from_custom", true);

                // Copies session_id from the header to the top level of the body.
                if (header != null && header.has("session_id")) {
                    json.put("session_id", header.get("session_id"));
                }
                bodyString = json.toString();
                FileUtils2.writeText(whole, bodyString);
            }

            // 准备提交

            String url = UploadUrlBuilder.build(summary.mCrashType, header);

            Log.i("NPTH", "uploadAll Url = " + url);
            Log.i("NPTH", "uploadAll crashDir = " + directory.getAbsolutePath());
            result = UploadRequest.create(summary.mCrashType.getName(), url, bodyString, attachments).execute();
        } catch (Throwable e) {
            ErrorLogger.log(e);
            ExceptionReporter.report("upload exception", e);
        }
        // Only a successful upload removes the crash directory, so failed crashes stay on disk for
        // the next uploadAll.
        if (result) {
            summary.deleteDirectory();
        }

        Log.i("NPTH", "uploadAll " + directory.getAbsolutePath() + ", success=" + result);

        return result;
    }
}
