/*
 * Whitespace-only text counts as empty, so both "  " and null make isEmpty true.
 */
package cn.lornelor.broadcast.zhang;

/**
 * String checks: null and blank text count as empty.
 */
public class Utils {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
