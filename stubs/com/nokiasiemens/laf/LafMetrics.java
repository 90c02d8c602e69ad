// Stand-in for the widget framework: the spacing metrics of the look and feel.
package com.nokiasiemens.laf;

public final class LafMetrics {
    /** The standard gap between related components, in pixels. */
    private static final int SPACING = 6;

    private LafMetrics() {
    }

    public static int getSpacing() {
        return SPACING;
    }
}
