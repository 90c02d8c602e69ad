// Stand-in for the framework's print table: prints a table model as aligned columns under their names.
package com.nokia.em.poseidon.frameworks.print;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class PrintTable {
    private final TableModel model;
    private boolean borderVisible = true;
    private int cellSpacing;
    private int cellPadding;
    private int rowHeight;
    private int columnMargin = 1;
    private boolean headerVisible = true;
    private boolean scaleToFit;
    private final int[] margins = new int[4];

    public PrintTable(TableModel model, PrintDocument document) {
        this.model = model;
    }

    /** Prints the cells of the table under the header values of its columns. */
    public PrintTable(final JTable table, PrintDocument document) {
        this(new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            @Override
            public int getRowCount() {
                return table.getRowCount();
            }

            @Override
            public int getColumnCount() {
                return table.getColumnCount();
            }

            @Override
            public Object getValueAt(int row, int column) {
                return table.getValueAt(row, column);
            }

            @Override
            public String getColumnName(int column) {
                Object header = table.getColumnModel().getColumn(column).getHeaderValue();
                return header == null ? "" : header.toString();
            }
        }, document);
    }

    public void setHeaderVisible(boolean visible) {
        headerVisible = visible;
    }

    public void setGridVisible(boolean visible) {
        borderVisible = visible;
    }

    public void setScaleToFit(boolean scale) {
        scaleToFit = scale;
    }

    public void setLeftMargin(int margin) {
        margins[0] = margin;
    }

    public void setRightMargin(int margin) {
        margins[1] = margin;
    }

    public void setTopMargin(int margin) {
        margins[2] = margin;
    }

    public void setBottomMargin(int margin) {
        margins[3] = margin;
    }

    public TableModel getModel() {
        return model;
    }

    public void setBorderVisible(boolean visible) {
        borderVisible = visible;
    }

    public void setCellSpacing(int spacing) {
        cellSpacing = spacing;
    }

    public void setCellPadding(int padding) {
        cellPadding = padding;
    }

    public void setRowHeight(int height) {
        rowHeight = height;
    }

    /** The gap between columns, in characters. */
    public void setColumnMargin(int margin) {
        columnMargin = Math.max(1, margin);
    }

    void render(StringBuilder out) {
        int columns = model.getColumnCount();
        int[] widths = new int[columns];
        for (int c = 0; c < columns; c++) {
            widths[c] = text(model.getColumnName(c)).length();
            for (int r = 0; r < model.getRowCount(); r++) {
                widths[c] = Math.max(widths[c], text(model.getValueAt(r, c)).length());
            }
        }
        line(out, widths, -1);
        for (int r = 0; r < model.getRowCount(); r++) {
            line(out, widths, r);
        }
    }

    private void line(StringBuilder out, int[] widths, int row) {
        StringBuilder line = new StringBuilder();
        for (int c = 0; c < widths.length; c++) {
            String cell = text(row < 0 ? model.getColumnName(c) : model.getValueAt(row, c));
            line.append(cell);
            if (c < widths.length - 1) {
                for (int i = cell.length(); i < widths[c] + columnMargin; i++) {
                    line.append(' ');
                }
            }
        }
        out.append(borderVisible ? "|" + line + "|" : line.toString()).append('\n');
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
