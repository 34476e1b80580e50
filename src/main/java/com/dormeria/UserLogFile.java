/*
 * Manages a single text log file whose writes put new text ahead of the existing content, so the
 * newest entries come first. createFile deletes any existing file and makes an empty one, setting
 * ready to false on failure. writeText reads the old content, reopens the file for overwriting and
 * writes the joined text. LogFlushTask checks maxSize and recreates the file when the limit would
 * be exceeded.
 */
package com.dormeria;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public final class UserLogFile {

    public final long maxSize = 30 * 1024L;  // 30KB 最大文件大小，超出后截断旧日志
    public String path;
    public File file;
    public boolean ready;

    public UserLogFile(String logPath) {
        // With a null or empty path nothing is set, so path and file stay null and ready stays
        // false.
        if (logPath != null && !logPath.isEmpty()) {
            path = logPath;
            ready = createFile();
        }
    }

    //创建文件
    public final boolean createFile() {
        boolean result;
        try {
            //创建文件
            file = new File(path);
            //看文件是否已经存在，存在的话先删除
            if (file.exists()) {
                if (!file.delete()) {
                    ready = false;
                    return false;
                }
            }
            //创建文件
            result = file.createNewFile();
            if (!result) {
                ready = false;
            }
        } catch (Throwable e) {
            AppLog2.exception(e);
            result = false;
            ready = false;
        }
        return result;
    }


    //向文件中写入内容，新内容写在旧内容之前
    public boolean writeText(String text) {
        boolean result = false;
        FileOutputStream outputStream;
        try {
            // 打开输出流会清空文件，所以先读取旧内容
            String text_old = file.exists() ? readContent() : "";
            outputStream = new FileOutputStream(file);
            try {
                // Prepending example: old content "b\n" and new text "a" produce "ab\n"; the whole
                // file is rewritten on each call, so the cost grows with file size.
                outputStream.write((text + text_old).getBytes("UTF-8"));
                outputStream.flush();
                result = true;
            } catch (Throwable ex) {
                try {
                    // On a write error the stream is closed and the original exception is
                    // rethrown, with any close failure attached as suppressed; the outer catch
                    // logs it and result stays false.
                    outputStream.close();
                } catch (Throwable e) {
                    ex.addSuppressed(e);
                }
                throw ex;
            }
            outputStream.close();
        } catch (Exception e) {
            AppLog2.warn("[UserLogger] Error in appendToFile");
        }

        return result;
    }

    //读取文件的内容
    public final String readContent() throws FileNotFoundException {
        BufferedReader br = new BufferedReader(new FileReader(file));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = br.readLine()) != null) {
                // readLine strips terminators, so each line gets a "\n" again; content without a
                // trailing newline gains one, and "\r\n" endings become "\n".
                sb.append(line);
                sb.append("\n");
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
