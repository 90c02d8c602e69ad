// Stand-in for the framework's message bundle: with no translation resources, a key is its own text.
package com.nokia.em.poseidon.frameworks.i18n;

import java.awt.Color;
import java.net.URL;

import javax.swing.ImageIcon;

public class MessageBundle {

    public String getString(String key) {
        return key;
    }

    /** The text of a key, as a localizer shows it. */
    public String localize(String key) {
        return getString(key);
    }

    /** The mnemonic of a key: the first letter of its text, or none (0). */
    public int getMnemonic(String key) {
        String text = getString(key);
        return text == null || text.isEmpty() ? 0 : Character.toUpperCase(text.charAt(0));
    }

    /** The icon that a key names as a class-path resource, or null when there is none. */
    public ImageIcon getIcon(String key) {
        URL url = key == null || key.isEmpty() ? null : MessageBundle.class.getClassLoader().getResource(key);
        return url == null ? null : new ImageIcon(url);
    }

    public String getText(String key) {
        return getString(key);
    }

    public String getMessage(String key) {
        return getString(key);
    }

    /** A colour given as a key such as "#rrggbb"; black when the key names none. */
    public Color getColor(String key) {
        try {
            return Color.decode(key);
        } catch (NumberFormatException e) {
            return Color.BLACK;
        }
    }
}
