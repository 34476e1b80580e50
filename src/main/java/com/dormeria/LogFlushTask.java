/*
 * Writes the pending UserLog buffer to the log file while holding UserLog.lock, creating or
 * recreating the file first when needed. The buffer is cleared only after a successful write. The
 * finally block always resets UserLog.flushing and wakes threads waiting on the lock, even if the
 * write throws.
 */
package com.dormeria;

public final class LogFlushTask implements Runnable {
    @Override
    public final void run() {
        synchronized (UserLog.lock) {
            try {
                if (UserLog.logFile == null) {
                    //创建文件
                    UserLog.logFile = new UserLogFile(UserLog.logPath);
                } else if (UserLog.logFile.file != null) {
                    //判断文件的大小，超出后重新创建文件
                    final long current_file_size = UserLog.logFile.file.length() + UserLog.buffer.length();
                    // File bytes plus buffered characters are compared with maxSize; for example,
                    // 30000 bytes on disk plus 800 buffered characters exceed 30720, so the file
                    // is recreated empty before this write.
                    if (current_file_size > UserLog.logFile.maxSize) {
                        UserLog.logFile.createFile();
                    }
                } else {
                    UserLog.logFile.createFile();
                }
                boolean ret = UserLog.logFile.writeText(UserLog.buffer.toString());
                if (ret)
                    UserLog.buffer.setLength(0);
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            } finally {
                UserLog.flushing = false;
                UserLog.lock.notifyAll();
            }
        }
    }
}
