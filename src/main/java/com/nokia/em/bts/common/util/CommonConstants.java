package com.nokia.em.bts.common.util;

/**
 * Constants shared by the program's parts.
 */
public final class CommonConstants {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private CommonConstants() {
    }
}
