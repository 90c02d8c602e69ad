package com.nokia.em.bts.common.util.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Border that sets a panel off from what follows it: one line at its bottom edge.
 */
public class SpacerBorder implements Border {

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color line = UIManager.getColor("Separator.foreground");
        g.setColor(line != null ? line : Color.GRAY);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return new Insets(0, 0, 1, 0);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }
}
