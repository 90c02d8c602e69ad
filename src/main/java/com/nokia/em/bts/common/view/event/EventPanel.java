/*
 * Shows the event model's events in a two-column Swing table and handles mouse input on it.
 * setRange takes a fresh copy of the model on the event thread, replaces the shared rows list with
 * it, redraws, and scrolls to the last changed row if that row exists. Time cells share one date
 * format that is given each event's time zone before formatting, under its own lock. A double
 * click opens the event's details through the view. A popup trigger builds a menu whose print and
 * export commands also go back to the view.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.poseidon.util.SettingsStore;
import com.nokiasiemens.widgets.text.DateTimeFormats;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The table of the event log: one row per event with its date, time zone and text. A double click opens the
 * details of an event; the context menu also prints and exports the listed events.
 */
final class EventPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private static final String[] COLUMNS = {"Time", "Event"};

    private final EventView view;
    private final EventModel model;
    /**
     * DateFormat keeps state and its time zone is changed for each event, so formatTime locks it
     * while it sets the zone and formats.
     */
    private final DateFormat dateFormat = DateTimeFormats.createDateFormat();
    private final EventTableModel tableModel = new EventTableModel();
    private final JTable table = new JTable(tableModel);
    /**
     * Volatile and only ever replaced as a whole list; the table model, the mouse listener and
     * getEvents read it.
     */
    private volatile List<Event> rows = Collections.emptyList();

    EventPanel(EventView view, EventModel model, SettingsStore settings) {
        super(new BorderLayout());
        this.view = view;
        this.model = model;
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Column reordering is off, so the time column always stays first on screen.
        table.getTableHeader().setReorderingAllowed(false);
        table.addMouseListener(new RowMouseListener());
        // Wider than the default so the date, the time and the zone name fit.
        table.getColumnModel().getColumn(0).setPreferredWidth(220);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** Shows the rows start..finish of the model as changed (added, or removed when the model was cleared). */
    void setRange(int start, final int finish) {
        // The model is read again in full on each call; of the range, only finish is used, for
        // scrolling.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                rows = model.getEvents();
                tableModel.fireTableDataChanged();
                // A finish of -1 (as updateTimeZone passes) or beyond the current rows skips the
                // scroll. For example, setRange(0, 4) after the model was emptied finds no rows
                // and does not scroll.
                if (finish >= 0 && finish < rows.size()) {
                    table.scrollRectToVisible(table.getCellRect(finish, 0, true));
                }
            }
        });
    }

    /** Shows every event in the time zone of the log. */
    void updateTimeZone() {
        // Sets the log's zone on every event, then redraws all rows; the -1 keeps the view from
        // scrolling.
        for (Event event : model.getEvents()) {
            event.setTimeZone(view.getTimeZone());
        }
        setRange(0, -1);
    }

    /** The panel keeps no settings of its own. */
    void applySettings(SettingsStore settings) {
    }

    /** The listed events, in order. */
    List getEvents() {
        // Returns a new list on each call, so callers such as export get the rows as they were at
        // that moment.
        return new ArrayList<Event>(rows);
    }

    private String formatTime(Event event) {
        // An event without a date shows an empty time cell instead of formatting null.
        if (event.getDate() == null) {
            return "";
        }
        synchronized (dateFormat) {
            dateFormat.setTimeZone(event.getTimeZone());
            // The date is formatted in the event's own zone, then the zone's name is appended.
            return dateFormat.format(event.getDate()) + " " + view.getZoneName(event.getTimeZone());
        }
    }

    private final class EventTableModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        public Object getValueAt(int row, int column) {
            Event event = rows.get(row);
            // Every column other than 0 shows the event's message.
            return column == 0 ? formatTime(event) : event.getMessage();
        }
    }

    /** Double click: the details of the row; popup trigger: the menu of the log. */
    private final class RowMouseListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            // rowAtPoint gives -1 below the last row, so a double click there does nothing.
            int row = table.rowAtPoint(e.getPoint());
            if (e.getClickCount() == 2 && row >= 0) {
                view.showPopup(rows.get(row), table);
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            showMenu(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            showMenu(e);
        }

        private void showMenu(MouseEvent e) {
            if (!e.isPopupTrigger()) {
                return;
            }
            final int row = table.rowAtPoint(e.getPoint());
            if (row >= 0) {
                // The row under the pointer is selected before the menu opens; a click outside the
                // rows keeps the current selection.
                table.setRowSelectionInterval(row, row);
            }
            JPopupMenu menu = new JPopupMenu();
            JMenuItem print = new JMenuItem("Print...");
            print.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent a) {
                    view.printPanelEvents();
                }
            });
            JMenuItem export = new JMenuItem("Export...");
            export.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent a) {
                    // Export gets a copy of the listed rows made when the item is chosen.
                    view.exportEvents(getEvents());
                }
            });
            menu.add(print);
            menu.add(export);
            menu.show(table, e.getX(), e.getY());
        }
    }
}
