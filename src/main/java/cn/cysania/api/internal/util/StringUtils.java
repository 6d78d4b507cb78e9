/*
 * Null-or-empty test for strings; whitespace alone counts as not empty.
 */
package cn.cysania.api.internal.util;

/**
 * 字符串工具类
 *
 */
public class StringUtils {

    /**
     * null或空字符串返回true
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
