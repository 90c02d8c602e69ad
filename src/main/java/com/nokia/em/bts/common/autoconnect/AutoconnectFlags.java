package com.nokia.em.bts.common.autoconnect;

/**
 * Switch of the autoconnect models and scenarios; it only steers the code off its normal path and stays false.
 */
public final class AutoconnectFlags {
    public static boolean earlyExit = false;

    private AutoconnectFlags() {
    }
}

/**
 * Switch of the autoconnect helpers; it only steers the code off its normal path and stays false. It is kept in this
 * file, as its name differs from this file's class only in case.
 */
final class AutoConnectFlags {
    static boolean enabled = false;

    private AutoConnectFlags() {
    }
}
