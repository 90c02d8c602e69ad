// Stand-in for the widget framework: a panel for content whose type sets its padding and background, and which can draw a line along its upper and lower edges.
package com.nokiasiemens.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ContentPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private int panelType = LabelStyles.MAIN_PANEL;
    private boolean upperEdge;
    private boolean lowerEdge;

    public ContentPanel() {
        super();
    }

    public ContentPanel(LayoutManager layout) {
        super(layout);
    }

    public void setPanelType(int type) {
        panelType = type;
        if (type == LabelStyles.HEADER_PANEL) {
            Color background = UIManager.getColor("TextField.background");
            setBackground(background != null ? background : Color.WHITE);
            setOpaque(true);
            setBorder(BorderFactory.createEmptyBorder(6, 12, 6, 12));
        } else if (type == LabelStyles.BUTTON_PANEL) {
            setBorder(BorderFactory.createEmptyBorder(6, 12, 6, 12));
        } else {
            setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        }
        repaint();
    }

    public void setVisibleUpperEdge(boolean visible) {
        upperEdge = visible;
        repaint();
    }

    public void setVisibleLowerEdge(boolean visible) {
        lowerEdge = visible;
        repaint();
    }

    @Override
    protected void paintBorder(Graphics g) {
        super.paintBorder(g);
        if (upperEdge || lowerEdge) {
            Color line = UIManager.getColor("Separator.foreground");
            g.setColor(line != null ? line : Color.GRAY);
            if (upperEdge) {
                g.drawLine(0, 0, getWidth() - 1, 0);
            }
            if (lowerEdge) {
                g.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
            }
        }
    }
}
