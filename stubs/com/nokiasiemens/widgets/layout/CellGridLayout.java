// Stand-in for the widget framework: the grid layout behind the framework's grid layouts; row-major cells sized to their components, with gaps, padding and alignment.
package com.nokiasiemens.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingConstants;

public abstract class CellGridLayout implements LayoutManager2, Serializable {
    private static final long serialVersionUID = 1L;

    /** Alignment value: the components fill their cells. */
    public static final int FILL = -1;

    private final int columns;
    private int hgap;
    private int vgap;
    private final Insets padding;
    private int horizontalAlignment = FILL;
    private int verticalAlignment = FILL;
    private int fillColumn = -1;
    private int growColumn = -1;
    private boolean equalWidths;

    /**
     * @param columns the number of columns; 0 puts all components in one row
     * @param hgap the gap between columns
     * @param vgap the gap between rows
     * @param hpad the padding at the left and right
     * @param vpad the padding at the top and bottom
     */
    protected CellGridLayout(int columns, int hgap, int vgap, int hpad, int vpad) {
        this.columns = Math.max(0, columns);
        this.hgap = hgap;
        this.vgap = vgap;
        this.padding = new Insets(vpad, hpad, vpad, hpad);
    }

    protected int columnCount(int componentCount) {
        return columns > 0 ? columns : Math.max(1, componentCount);
    }

    protected void setHgap(int gap) {
        hgap = gap;
    }

    protected void setVgap(int gap) {
        vgap = gap;
    }

    /** FILL, or SwingConstants.LEFT, CENTER or RIGHT: of the components in their cells and, without FILL or a grow column, of the grid in the container. */
    protected void setHorizontal(int alignment) {
        horizontalAlignment = alignment;
    }

    /** FILL, or SwingConstants.TOP, CENTER or BOTTOM: of the components in their rows. */
    protected void setVertical(int alignment) {
        verticalAlignment = alignment;
    }

    /** The components of this column fill its width whatever the alignment. */
    protected void setFill(int column) {
        fillColumn = column;
    }

    /** This column takes all the extra width of the container. */
    protected void setGrow(int column) {
        growColumn = column;
    }

    /** All columns get the width of the widest. */
    protected void setEqualWidths(boolean equal) {
        equalWidths = equal;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void addLayoutComponent(Component comp, Object constraints) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    @Override
    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    @Override
    public void invalidateLayout(Container target) {
    }

    @Override
    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            List<Component> comps = visibleComponents(parent);
            int cols = columnCount(comps.size());
            int rows = (comps.size() + cols - 1) / cols;
            int[] widths = new int[cols];
            int[] heights = new int[rows];
            measure(comps, cols, widths, heights, true);

            Insets insets = parent.getInsets();
            int x0 = insets.left + padding.left;
            int y0 = insets.top + padding.top;
            int available = parent.getWidth() - x0 - insets.right - padding.right;
            int extra = available - sum(widths) - (cols - 1) * hgap;
            if (growColumn >= 0 && growColumn < cols) {
                widths[growColumn] = Math.max(0, widths[growColumn] + extra);
            } else if (horizontalAlignment == FILL) {
                for (int c = 0; c < cols; c++) {
                    int share = extra / cols + (c == cols - 1 ? extra % cols : 0);
                    widths[c] = Math.max(0, widths[c] + share);
                }
            } else if (extra > 0 && horizontalAlignment == SwingConstants.CENTER) {
                x0 += extra / 2;
            } else if (extra > 0 && isRight(horizontalAlignment)) {
                x0 += extra;
            }

            int y = y0;
            for (int r = 0; r < rows; r++) {
                int x = x0;
                for (int c = 0; c < cols && r * cols + c < comps.size(); c++) {
                    Component comp = comps.get(r * cols + c);
                    Dimension pref = comp.getPreferredSize();
                    boolean fill = horizontalAlignment == FILL || c == fillColumn || equalWidths;
                    int w = fill ? widths[c] : Math.min(pref.width, widths[c]);
                    int h = verticalAlignment == FILL ? heights[r] : Math.min(pref.height, heights[r]);
                    int dx = 0;
                    if (horizontalAlignment == SwingConstants.CENTER) {
                        dx = (widths[c] - w) / 2;
                    } else if (isRight(horizontalAlignment)) {
                        dx = widths[c] - w;
                    }
                    int dy = 0;
                    if (verticalAlignment == SwingConstants.CENTER) {
                        dy = (heights[r] - h) / 2;
                    } else if (verticalAlignment == SwingConstants.BOTTOM) {
                        dy = heights[r] - h;
                    }
                    comp.setBounds(x + dx, y + dy, w, h);
                    x += widths[c] + hgap;
                }
                y += heights[r] + vgap;
            }
        }
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        synchronized (parent.getTreeLock()) {
            List<Component> comps = visibleComponents(parent);
            int cols = columnCount(comps.size());
            int rows = (comps.size() + cols - 1) / cols;
            int[] widths = new int[cols];
            int[] heights = new int[rows];
            measure(comps, cols, widths, heights, preferred);
            Insets insets = parent.getInsets();
            int width = sum(widths) + Math.max(0, cols - 1) * hgap
                    + insets.left + insets.right + padding.left + padding.right;
            int height = sum(heights) + Math.max(0, rows - 1) * vgap
                    + insets.top + insets.bottom + padding.top + padding.bottom;
            return new Dimension(width, height);
        }
    }

    private void measure(List<Component> comps, int cols, int[] widths, int[] heights, boolean preferred) {
        for (int i = 0; i < comps.size(); i++) {
            Component comp = comps.get(i);
            Dimension size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
            widths[i % cols] = Math.max(widths[i % cols], size.width);
            heights[i / cols] = Math.max(heights[i / cols], size.height);
        }
        if (equalWidths) {
            int widest = 0;
            for (int w : widths) {
                widest = Math.max(widest, w);
            }
            Arrays.fill(widths, widest);
        }
    }

    private static List<Component> visibleComponents(Container parent) {
        List<Component> comps = new ArrayList<Component>();
        for (Component comp : parent.getComponents()) {
            if (comp.isVisible()) {
                comps.add(comp);
            }
        }
        return comps;
    }

    private static boolean isRight(int alignment) {
        return alignment == SwingConstants.RIGHT || alignment == SwingConstants.TRAILING;
    }

    private static int sum(int[] values) {
        int total = 0;
        for (int v : values) {
            total += v;
        }
        return total;
    }
}
