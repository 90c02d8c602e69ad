package com.nokia.em.bts.common.component;

/**
 * Switches of the components.
 */
public final class ComponentFlags {
    /** Steers the code off its normal path; stays false. */
    public static boolean enabled = false;

    private ComponentFlags() {
    }
}
