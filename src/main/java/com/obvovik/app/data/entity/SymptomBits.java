/*
 * Names the bit positions used in DailyLog's symptoms long and gives pure helpers to test or
 * change one bit. The helpers return a new mask and never modify state. KEYS gives each bit a
 * string name at the same index.
 */
package com.obvovik.app.data.entity;

/**
 * 自由记录症状掩码（bit0-13）。
 * 由 daily_log.symptoms 使用。
 */
public final class SymptomBits {

    public static final int ABDOMINAL_DISCOMFORT = 0;   // 腹部不适
    public static final int BACK_ACHE = 1;              // 腰酸
    public static final int HEADACHE = 2;               // 头痛
    public static final int BREAST_TENDERNESS = 3;      // 胸胀
    public static final int FATIGUE = 4;                // 乏力
    public static final int BLOATING = 5;               // 腹胀
    public static final int POOR_SLEEP = 6;             // 睡眠质量差
    public static final int APPETITE_CHANGE = 7;        // 食欲改变
    public static final int NAUSEA = 8;                 // 恶心
    public static final int DIZZINESS = 9;              // 头晕
    public static final int GI_DISCOMFORT = 10;         // 胃部不适
    public static final int SKIN_CHANGE = 11;           // 皮肤变化
    public static final int DISCHARGE_CHANGE = 12;      // 分泌物异常
    public static final int SPOTTING_BLEED = 13;        // 非经期出血

    /** 键串，下标 = bit 位置（与上方常量一一对应） */
    public static final String[] KEYS = {
            "abdominal_discomfort", "back_ache", "headache", "breast_tenderness",
            "fatigue", "bloating", "poor_sleep", "appetite_change", "nausea",
            "dizziness", "gi_discomfort", "skin_change", "discharge_change",
            "spotting_bleed",
    };

    private SymptomBits() {
    }

    /** bit：判断 bit 位是否置位 */
    public static boolean isSet(long mask, int bit) {
        // An unsigned shift brings the bit to position 0, and masking with 1 isolates it. For
        // example, mask 0b101 with bit 2 shifts to 1, so the result is true.
        return ((mask >>> bit) & 1L) == 1L;
    }

    /** bit：置位/清零后返回新掩码 */
    public static long set(long mask, int bit, boolean on) {
        // For bit 3, m is 8: turning it on ORs 8 in, and turning it off ANDs with ~8, which clears
        // only that bit. Java uses only the low six bits of a long shift count, so bit 64 acts as
        // bit 0.
        final long m = 1L << bit;
        return on ? (mask | m) : (mask & ~m);
    }
}
