/*
 * Holds a ring buffer of main-thread stack samples and picks the one whose top frame repeated most
 * often in a row. head is the next write slot and filledCount the number of filled slots;
 * getHottestStack reads these fields without writing them.
 */
package com.dormeria;

/**
 * 记录主线程栈堆
 */
public final class StackSampler {

    public static StackTraceElement[][] samples; // ring buffer
    public static int head;            // 下一次写入位置
    public static int filledCount;
    public static int capacity;
    public static boolean enabled;

    /**
     * 返回采样中栈顶连续相同次数最多的主线程栈
     */
    public static StackTraceElement[] getHottestStack() {

        // Returns null when disabled; LagMonitor then falls back to the main thread's own stack.
        if (!enabled) {
            return null;
        }

        AppLog2.d("getPointStackTrace");
        int stack_depth = 2;
        // The array clone copies slot references, so later writes into slots do not change what is
        // scanned.
        StackTraceElement[][] copy = samples.clone();

        String[] curStack = new String[capacity];
        int[] sameCounts = new int[capacity];
        int[] mapping = new int[capacity];

        // Index 0 of curStack and mapping holds the newest sample, higher indexes older ones.
        int idx = (head + capacity - 1) % capacity; // 从最新开始遍历
        for (int i = 0; i < capacity; i++) {
            String stack;
            StackTraceElement[] elements = copy[idx];
            if (elements != null && elements.length > 0) {
                stack = elements[0].toString();
            } else {
                stack = "null";
            }

            curStack[i] = stack;
            mapping[i] = idx;
            idx = (idx + capacity - 1) % capacity; // 向前移
        }

        // 统计连续相同出现次数
        int maxCountCondition = 0;
        int maxCountIndex = 0;

        sameCounts[capacity - 1] = 1;
        for (int i = capacity - 2; i >= 0; i--) {
            sameCounts[i] = 1;

            // Only filled slots are compared; sameCounts[i] is the run of equal top frames from i
            // toward older samples. Example with capacity 5 and tops A,A,B,B,B newest to oldest:
            // counts 2,1,3,2,1, the maximum 3 at i = 2, so the newest B sample is returned.
            if (i + 1 < filledCount && curStack[i].equals(curStack[i + 1])) {
                sameCounts[i] = sameCounts[i + 1] + 1;
            }

            // Strict comparison keeps the older run when two runs tie.
            if (sameCounts[i] > maxCountCondition) {
                maxCountCondition = sameCounts[i];
                maxCountIndex = i;
            }
        }

        // 连续次数不足2时取最新的
        int bestIndex = (maxCountCondition < stack_depth) ? (head + capacity - 1) % capacity : mapping[maxCountIndex];
        // A best run shorter than 2 falls back to the newest sample, which may be null.
        return copy[bestIndex];
    }
}
