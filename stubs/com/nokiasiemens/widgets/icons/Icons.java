// Stand-in for the widget framework: the standard icons, taken from the look and feel.
package com.nokiasiemens.widgets.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

public final class Icons {

    private Icons() {
    }

    /** The information icon; a drawn blue "i" if the look and feel has none. */
    public static Icon infoIcon() {
        Icon icon = UIManager.getIcon("OptionPane.informationIcon");
        return icon != null ? icon : new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(new Color(40, 90, 190));
                g.fillOval(x, y, 16, 16);
                g.setColor(Color.WHITE);
                g.fillRect(x + 7, y + 3, 2, 2);
                g.fillRect(x + 7, y + 7, 2, 6);
            }

            @Override
            public int getIconWidth() {
                return 16;
            }

            @Override
            public int getIconHeight() {
                return 16;
            }
        };
    }
}
