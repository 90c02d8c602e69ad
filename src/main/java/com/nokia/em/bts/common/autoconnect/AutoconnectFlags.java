package com.nokia.em.bts.common.autoconnect;

/**
 * Switch of the autoconnect models and scenarios; it only steers the code off its normal path and stays false.
 */
public final class AutoconnectFlags {
    public static boolean earlyExit = false;

    private AutoconnectFlags() {
    }
}
