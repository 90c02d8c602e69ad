package com.nokia.em.bts.common.util;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.regex.Pattern;

import javax.swing.JLabel;

/**
 * Checks and layout helpers of the antenna dialogs.
 */
public final class AntennaUtils {
    private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)*");

    private AntennaUtils() {
    }

    /** A text that is set: not blank, and printable characters only. */
    public static boolean isValidText(String text) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isISOControl(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The length of a text; 0 for none. */
    public static int getLength(String text) {
        return text == null ? 0 : text.length();
    }

    /** A version: numbers separated by dots, such as 2 or 2.1.3. */
    public static boolean isValidVersion(String version) {
        return version != null && VERSION.matcher(version.trim()).matches();
    }

    /** Where a window goes to sit in the middle of its owner, or of the screen when it has none. */
    public static Point getCenteredLocation(Window window) {
        Dimension size = window.getSize();
        Window owner = window.getOwner();
        Rectangle area = owner != null && owner.isShowing() ? owner.getBounds()
                : new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        return new Point(area.x + Math.max(0, (area.width - size.width) / 2),
                area.y + Math.max(0, (area.height - size.height) / 2));
    }

    /** The width in pixels of the widest text in the font. */
    public static int getMaxTextWidth(Font font, String[] texts) {
        FontMetrics metrics = new JLabel().getFontMetrics(font);
        int width = 0;
        for (String text : texts) {
            width = Math.max(width, metrics.stringWidth(text));
        }
        return width;
    }
}
