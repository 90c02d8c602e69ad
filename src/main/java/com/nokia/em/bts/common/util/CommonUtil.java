package com.nokia.em.bts.common.util;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Small helpers shared by the dialogs.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /** The integer in the text, or 0 when the text holds none. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The location that centres the dialog over its owner, or on the screen when it has none. */
    public static Point getDialogLocation(Window dialog) {
        Window owner = dialog.getOwner();
        Rectangle area = owner != null && owner.isShowing() ? owner.getBounds()
                : dialog.getGraphicsConfiguration().getBounds();
        return new Point(area.x + Math.max(0, (area.width - dialog.getWidth()) / 2),
                area.y + Math.max(0, (area.height - dialog.getHeight()) / 2));
    }
}
