package com.nokia.em.bts.common.component;

import java.text.MessageFormat;

/**
 * String helpers of the components.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** Formats a MessageFormat pattern with the arguments. */
    public static String format(String pattern, Object... args) {
        return MessageFormat.format(pattern, args);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The two parts one after the other. */
    public static String join(String first, String second) {
        return first + second;
    }
}
