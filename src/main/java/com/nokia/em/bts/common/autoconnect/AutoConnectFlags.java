package com.nokia.em.bts.common.autoconnect;

/**
 * Switch of the autoconnect helpers; it only steers the code off its normal path and stays false.
 */
public final class AutoConnectFlags {
    public static boolean enabled = false;

    private AutoConnectFlags() {
    }
}
