/*
 * Builds a Swing panel that lists the alarm service's alarms in a four-column table, with a button
 * that navigates to the selected alarm's source. Both service change events and format changes
 * lead to refresh(), which runs on the event thread either directly or through RefreshTask.
 * refresh replaces the shared rows list and re-selects the previous alarm if it is still listed.
 * The refreshing flag mutes the selection listener while the table changes, and select then
 * reports the outcome once through two property changes.
 */
package com.nokia.em.bts.common.view.alarm;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.alarm.AlarmService;
import com.nokia.em.sitemgr.services.semui.SemUI;

/**
 * The alarm list of the main window: the alarms of the alarm service with their times, texts, sources and states,
 * and the "Show source" command of the selected one. A selection is told as the properties "selectedAlarm" (the
 * alarm) and "selectedSource" (its source).
 */
public class AlarmView extends JPanel {
    /**
     * The order matches the switch in getValueAt: 0 is the time, 1 the description, 2 the source,
     * and any other index the state.
     */
    private static final String[] COLUMNS = {"Time", "Alarm", "Source", "State"};

    private final AlarmService service;
    private final AlarmTableModel model = new AlarmTableModel();
    private final JTable table = new JTable(model);
    private final JButton showSource = new JButton("Show source");
    /**
     * Replaced by showAlarms and read by formatTime each time a time cell is rendered.
     */
    private DateFormat dateFormat = DateFormat.getDateTimeInstance();
    /**
     * Volatile because refresh replaces the whole list while the table model and the selection
     * listener read it; it starts empty, so the table has no rows before the first refresh.
     */
    private volatile List<Alarm> rows = new ArrayList<Alarm>();
    /**
     * The alarm last passed to select; refresh finds it again by equality, not by row position.
     */
    private Alarm selected;
    /**
     * True only inside refresh, where the data change and the re-selection raise selection events
     * that must not reach select.
     */
    private boolean refreshing;

    public AlarmView(AlarmService service) {
        super(new BorderLayout());
        this.service = service;
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Skips events raised mid-drag and those raised by refresh. The table has no
                // sorter, so the selected view row is also the index into rows.
                if (!refreshing && !e.getValueIsAdjusting()) {
                    select(table.getSelectedRow() < 0 ? null : rows.get(table.getSelectedRow()));
                }
            }
        });
        // Only setShowSourceEnabled changes this; a selection does not enable the button.
        showSource.setEnabled(false);
        showSource.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // With nothing selected the click does nothing; otherwise the runtime's SemUI
                // service is asked to navigate to the alarm's source.
                if (selected != null) {
                    ((SemUI) PoseidonRuntime.getInstance().getService(SemUI.class))
                            .invokeNavigationItem(selected.getSource());
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        buttons.add(showSource);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // Change events may come from any thread, so the refresh is queued on the event thread,
        // where rows, the model and the selection are changed.
        service.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                SwingUtilities.invokeLater(new RefreshTask());
            }
        });
    }

    /** Shows the alarms with their times in the given format; with force, even if the format is the same. */
    public void showAlarms(DateFormat format, boolean force) {
        // DateFormat.equals compares the formats; an equal format with force false stores the new
        // instance but does not redraw.
        boolean changed = !format.equals(dateFormat);
        dateFormat = format;
        // On the event thread the refresh runs at once; elsewhere it is queued.
        if ((changed || force) && SwingUtilities.isEventDispatchThread()) {
            refresh();
        } else if (changed || force) {
            SwingUtilities.invokeLater(new RefreshTask());
        }
    }

    public void setShowSourceEnabled(boolean enabled) {
        showSource.setEnabled(enabled);
    }

    public Alarm getSelectedAlarm() {
        return selected;
    }

    /** The text of the alarm's time in the view's format. */
    public String formatTime(Alarm alarm) {
        return dateFormat.format(new Date(alarm.getTime()));
    }

    /** Reads the alarms of the service again, keeping the selection if its alarm is still there. */
    private void refresh() {
        refreshing = true;
        rows = service.getAlarms();
        model.fireTableDataChanged();
        // indexOf uses equals and gives -1 when nothing was selected or the alarm is gone.
        int row = rows.indexOf(selected);
        if (row >= 0) {
            table.getSelectionModel().setSelectionInterval(row, row);
        }
        // The flag is cleared before select so that the final selection is reported. For example,
        // if alarm A moves from row 3 to row 1, row 1 is re-selected and select(A) fires nothing,
        // because old and new are equal; if A is gone, select(null) reports a change from A to
        // null.
        refreshing = false;
        select(row >= 0 ? selected : null);
    }

    private void select(Alarm alarm) {
        Alarm old = selected;
        selected = alarm;
        // firePropertyChange fires nothing when the old and new values are equal and non-null.
        firePropertyChange("selectedAlarm", old, alarm);
        // A null alarm on either side gives a null source, so clearing the selection also reports
        // the source as gone.
        firePropertyChange("selectedSource", old == null ? null : old.getSource(),
                alarm == null ? null : alarm.getSource());
    }

    private class RefreshTask implements Runnable {
        @Override
        public void run() {
            refresh();
        }
    }

    private class AlarmTableModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public Object getValueAt(int row, int column) {
            Alarm alarm = rows.get(row);
            switch (column) {
                case 0:
                    return formatTime(alarm);
                case 1:
                    return alarm.getDescription();
                case 2:
                    return alarm.getSource();
                default:
                    // Column 3 reaches the default branch, which shows the active flag as text.
                    return alarm.isActive() ? "Raised" : "Cleared";
            }
        }
    }
}
