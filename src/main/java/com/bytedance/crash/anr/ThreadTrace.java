/*
 * Parses a thread-dump text file, trace.txt inside a given directory, into per-thread records and
 * exports them as JSON. The constructor parses at once. Each line that begins with a double quote
 * opens a thread block, ThreadInfo.parseDetails reads that block's indented lines, and LineCursor
 * pulls fields out by searching for start and end markers. Only blocks that yield both a sysTid
 * and a state are kept, and findMainThread, putCpuInfo and buildStackInfo then read that list. A
 * separate static pattern list, built lazily from patternConfig, answers whether a thread name
 * fully matches any configured regex.
 */
package com.bytedance.crash.anr;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.crash.util.FileUtils2;
import com.bytedance.crash.util.JsonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThreadTrace {
    /**
     * Built once on the first isIgnoredThread call and never rebuilt, so patternConfig must be set
     * before that call to have any effect.
     */
    public static List<Pattern> threadNamePatterns = null;
    public static JSONArray patternConfig = null;
    /**
     * Set only during lazy pattern setup: to config element 0 when patternConfig is present,
     * otherwise to npth_inner_default.
     */
    public static String processName = "";

    public static void setPatternConfig(JSONArray config) {
        patternConfig = config;
    }

    /**
     * Returns true when the name fully matches any pattern. The first call also builds the list
     * from patternConfig, or from four built-in patterns when no config was set.
     */
    public static boolean isIgnoredThread(String name) {
        if (threadNamePatterns == null) {
            processName = "npth_inner_default";
            JSONArray localConfig = patternConfig;
            if (localConfig != null) {
                // A config holding only the process name yields an empty list, so no name matches,
                // because the defaults below are used only when no config was given.
                threadNamePatterns = new LinkedList<>();
                processName = localConfig.optString(0);
                for (int i = 1, N = localConfig.length(); i < N; i++) {
                    try {
                        // An element that fails to compile is skipped without affecting the
                        // others.
                        threadNamePatterns.add(Pattern.compile(localConfig.optString(i)));
                    } catch (Throwable ignored) {
                    }
                }
            }
            if (threadNamePatterns == null) {
                threadNamePatterns = new LinkedList<>();
                threadNamePatterns.add(Pattern.compile("^main$"));
                threadNamePatterns.add(Pattern.compile("^default_npth_thread$"));
                threadNamePatterns.add(Pattern.compile("^RenderThread$"));
                threadNamePatterns.add(Pattern.compile("^Jit thread pool worker thread.*$"));
            }
        }
        for (Pattern pattern : threadNamePatterns) {
            if (pattern.matcher(name).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The returned object is already parsed, since the constructor calls parseTraceFile.
     */
    public static ThreadTrace fromFile(File dir, int pid) {
        return new ThreadTrace(traceFileIn(dir), pid);
    }

    /**
     * Filled only by parseTraceFile, in file order.
     */
    public final ArrayList<ThreadInfo> threads = new ArrayList<>();
    public final int processId;
    /**
     * Incremented with each thread added during parsing, so it counts every kept thread, including
     * the one buildStackInfo leaves out.
     */
    public int threadCount;

    @Nullable
    public final ThreadInfo findMainThread() {
        // A thread whose sysTid equals the process id is preferred. A thread named main is only
        // the fallback, and null is returned when neither exists.
        for (ThreadInfo t : threads) {
            if (t.sysTid == processId) {
                return t;
            }
        }

        for (ThreadInfo t : threads) {
            if ("main".equals(t.threadName)) {
                return t;
            }
        }

        return null;
    }

    public final void putCpuInfo(@NonNull JSONObject object) {
        // An existing cpu object is reused, so its other keys are kept and only cpu_thread_list
        // and main_thread_cpu are replaced.
        JSONObject cpu = object.optJSONObject("cpu");
        if (cpu == null) {
            cpu = new JSONObject();
            JsonUtils.safePut(object, "cpu", cpu);
        }
        JSONObject threadList = new JSONObject();
        int mainThreadCpu = 0;
        for (ThreadInfo thread : threads) {
            JSONObject t = new JSONObject();
            // If several threads are named main the last one wins, and with none the value stays
            // 0.
            if ("main".equals(thread.threadName)) {
                mainThreadCpu = thread.userTicks + thread.systemTicks;
            }
            try {
                t.put("thread_name", thread.threadName);
                // CPU is the sum of user and system ticks, e.g. utm=5 and stm=3 give 8.
                t.put("cpu", thread.userTicks + thread.systemTicks);
                t.put("nice", thread.nice);
                t.put("runTime", thread.runTime);
                t.put("waitTime", thread.waitTime);
                t.put("switchCount", thread.switchCount);
                // Keyed by sysTid as text, so two threads with the same sysTid leave only the
                // later entry.
                threadList.put(String.valueOf(thread.sysTid), t);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JsonUtils.safePut(cpu, "cpu_thread_list", threadList);
        JsonUtils.safePut(cpu, "main_thread_cpu", mainThreadCpu);
    }

    public final File traceFile;

    public static File traceFileIn(File dir) {
        return new File(dir, "trace.txt");
    }

    public ThreadTrace(File file, int pid) {
        traceFile = file;
        processId = pid;

        // Runs inside the constructor, so threads and threadCount are filled on return, or empty
        // if the file is missing or unreadable.
        parseTraceFile();
    }

    public final boolean hasMainThread() {
        return findMainThread() != null;
    }

    /**
     * One parsed thread block: the header and detail lines in stack, plus the numbers taken from
     * its sysTid and state lines.
     */
    public static final class ThreadInfo {
        public ArrayList<String> stack = new ArrayList<>();
        public int sysTid;
        public long runTime;
        public long waitTime;
        public long switchCount;
        public int userTicks;
        public int systemTicks;
        public int nice;
        public String state;
        public String threadName;
        public int tid;
        public String priority;

        /**
         * The header line is stored first, so every exported stack starts with it.
         */
        public ThreadInfo(String name, int threadId, String prio, String line) {
            threadName = name;
            tid = threadId;
            priority = prio;
            stack.add(line);
        }

        // A detail line whose fields cannot be fully parsed is not added to the stack.
        public final boolean parseDetails(BufferedReader reader, LineCursor cursor) {
            try {
                String line;
                // Reading stops at end of file or at the first line not indented by two spaces.
                // That line is consumed and dropped here, so the outer loop resumes after it.
                while ((line = reader.readLine()) != null && line.startsWith("  ")) {
                    // Only the first sysTid line is parsed, with sysTid 0 marking not yet seen.
                    // For "  | sysTid=1234 nice=-10 cgrp=x" this gives sysTid 1234 and nice -10,
                    // and nice is searched from after the sysTid token.
                    if (sysTid == 0 && line.startsWith("  | sysTid=")) {
                        cursor.setLine(line);
                        String id = cursor.nextToken("  | sysTid=", " ");
                        if (id == null) {
                            continue;
                        }
                        sysTid = Integer.parseInt(id);
                        String v = cursor.nextToken("nice=", " ");
                        if (v == null) {
                            continue;
                        }
                        nice = Integer.parseInt(v);
                    } else if (state == null && line.startsWith("  | state=")) {
                        cursor.setLine(line);
                        String v = cursor.nextToken("  | state=", " ");
                        if (v == null) {
                            continue;
                        }
                        // State is set before the later fields, so a line lacking schedstat still
                        // marks the block as having a state.
                        state = v;
                        v = cursor.nextToken("schedstat=( ", " ) ");
                        if (v == null) {
                            continue;
                        }
                        String[] ss = v.split(" ");
                        // Anything other than exactly three schedstat numbers skips the rest of
                        // the line.
                        if (ss.length != 3) {
                            continue;
                        }
                        runTime = Long.parseLong(ss[0]);
                        waitTime = Long.parseLong(ss[1]);
                        switchCount = Long.parseLong(ss[2]);
                        v = cursor.nextToken("utm=", " ");
                        if (v == null) {
                            continue;
                        }
                        userTicks = Integer.parseInt(v);
                        v = cursor.nextToken("stm=", " ");
                        if (v == null) {
                            continue;
                        }
                        systemTicks = Integer.parseInt(v);
                    }
                    stack.add(line);
                }
            } catch (Throwable ignored) {
            }
            // A number that fails to parse ends the block through the catch above. The result then
            // depends on whether sysTid and state were already set.
            return sysTid != 0 && state != null;
        }
    }

    public final JSONObject buildStackInfo() {
        JSONObject object = new JSONObject();
        JsonUtils.safePut(object, "thread_all_count", threadCount);
        JSONArray threads = new JSONArray();
        for (ThreadInfo threadInfo : this.threads) {
            // The thread whose sysTid equals the process id is left out, while thread_all_count
            // still counts it.
            if (threadInfo.sysTid == processId) {
                continue;
            }

            JSONObject thread = new JSONObject();
            JSONArray stack = new JSONArray();
            for (String line : threadInfo.stack) {
                stack.put(line);
            }
            JsonUtils.safePut(thread, "thread_name", (Object) threadInfo.threadName);
            JsonUtils.safePut(thread, "thread_stack", stack);
            threads.put(thread);
        }
        JsonUtils.safePut(object, "thread_stacks", threads);
        return object;
    }

    public final void parseTraceFile() {
        // A missing path or a directory leaves the thread list empty.
        if (!traceFile.exists() || traceFile.isDirectory()) {
            return;
        }

        BufferedReader reader = null;
        try {
            LineCursor cursor = new LineCursor();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(traceFile)));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines starting with a double quote open a thread block, and other lines
                // between blocks are skipped.
                if (line.length() <= 0 || line.charAt(0) != '\"') {
                    continue;
                }
                cursor.setLine(line);
                String v = cursor.nextToken("\"", "\" prio=");
                if (v == null) {
                    continue;
                }
                String name = v;
                v = cursor.nextToken("tid=", " ");
                if (v == null) {
                    continue;
                }
                // A tid that is not a number throws, which ends parsing of the whole file and
                // keeps the threads found so far.
                int id = Integer.parseInt(v);
                // With no markers this takes the rest of the header after the tid token, e.g.
                // Native, and passes it as the third constructor argument.
                v = cursor.nextToken(null, null);
                ThreadInfo threadInfo = new ThreadInfo(name, id, v, line);
                // parseDetails reads on from the same reader, so the next outer readLine starts
                // after this block.
                if (threadInfo.parseDetails(reader, cursor)) {
                    threads.add(threadInfo);
                    ++threadCount;
                }
            }
        } catch (Throwable ignored) {
        }
        FileUtils2.closeQuietly(reader);
    }

    /**
     * Holds one line and a read position that advances with each nextToken call, so tokens must be
     * requested in the order they appear on the line.
     */
    public static final class LineCursor {
        public String line;
        public int position;

        // Returns the text between the start and end markers and moves the cursor past it.
        @Nullable
        public final String nextToken(String start, String end) {
            if (start != null) {
                // A null start reads from the current position.
                int index = line.indexOf(start, position);
                if (index < 0) {
                    return null;
                }
                position = index + start.length();
            }
            String current = line;
            String token;
            int next;
            if (end != null) {
                int index = current.indexOf(end, position);
                if (index < 0) {
                    return null;
                }
                // Example: on "\"main\" prio=5 tid=1 Native", the quote start and the "\" prio="
                // end give main and leave the position at 12, on the 5. Then tid= and a space give
                // 1, with the position at 20.
                token = line.substring(position, index);
                next = index + end.length();
            } else {
                token = current.substring(position);
                // With no end marker the token runs to the end of the line, and the position is
                // set to the last index rather than past it.
                next = line.length() - 1;
            }
            position = next;
            return token;
        }

        public final void setLine(String newLine) {
            line = newLine;
            position = 0;
        }
    }
}
