package com.nokia.em.bts.common.antenna;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.bts.rp.master.connection.StationAntennas;
import com.nokia.em.bts.rp.master.connection.StationAntennas.CheckListener;
import com.nokia.em.poseidon.frameworks.mvc.MvcContainer;

/**
 * Runs the antenna check: the rows of the station's antenna parameters are shown in an {@link AntennaCheckDialog};
 * the station checks them one by one with the entered values, and a row that it does not answer within its time
 * (the station's {@code antcheck.timeoutSeconds}) times out.
 */
public class AntennaController implements MvcContainer {
    /** Status of a row that the station did not answer in time. */
    public static final String TIMEOUT = "TIMEOUT";
    private static final int DEFAULT_TIMEOUT_SECONDS = 30;

    private final ConnectionManager connection;
    private final ValueConverter converter = new ValueConverter();
    private AntennaCheckDialog dialog;
    private String[][] rows = new String[0][];
    private CheckItem[] items = new CheckItem[0];
    private Timer timeout;
    /** The row that the station is checking, or -1. */
    private int pending = -1;

    public AntennaController(ConnectionManager connection) {
        this.connection = connection;
    }

    /** Opens the check dialog with the station's rows (kept as they are while a check runs). */
    public void show() {
        if (dialog == null) {
            dialog = new AntennaCheckDialog(this);
            dialog.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentHidden(ComponentEvent e) {
                    stopCheck();
                }
            });
        } else if (!dialog.isTimerRunning()) {
            initialize();
        }
        dialog.buildForm();
        dialog.setVisible(true);
    }

    /** Reads the check rows {name, max, min, value, status} from the station (none offline). */
    public void initialize() {
        BaseStation station = connection.getStation();
        if (station == null) {
            rows = new String[0][];
        } else {
            List<String[]> list = new StationAntennas(station).getCheckRows();
            rows = list.toArray(new String[list.size()][]);
        }
        items = new CheckItem[rows.length];
        for (int i = 0; i < rows.length; i++) {
            items[i] = new CheckItem((int) Math.round(Double.parseDouble(rows[i][3]) * 10));
        }
    }

    public String[][] getAntennaRows() {
        return rows;
    }

    public ValueConverter getConverter() {
        return converter;
    }

    public CheckItem getItem(int index) {
        return items[index];
    }

    /** Has the station check the row with its entered value; the dialog shows the answer or the timeout. */
    public void startCheck(final int index) {
        final BaseStation station = connection.getStation();
        if (station == null || index >= rows.length) {
            dialog.cancelProgress();
            dialog.enableAction();
            return;
        }
        dialog.startTimer(index);
        pending = index;
        String seconds = station.get("antcheck.timeoutSeconds");
        int delay = 1000 * (seconds == null ? DEFAULT_TIMEOUT_SECONDS : Integer.parseInt(seconds.trim()));
        timeout = new Timer(delay, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (pending == index) {
                    pending = -1;
                    rows[index][4] = TIMEOUT;
                    dialog.showTimeout(index);
                }
            }
        });
        timeout.setRepeats(false);
        timeout.start();
        new StationAntennas(station).check(index, rows[index][3], new CheckListener() {
            @Override
            public void checked(final int row, final int measured, final String status) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (pending == row) {
                            pending = -1;
                            timeout.stop();
                            items[row].setValue(measured);
                            rows[row][4] = status;
                            dialog.showResult(row);
                        }
                    }
                });
            }
        });
    }

    /** Stops a running check when the dialog is closed. */
    private void stopCheck() {
        if (pending >= 0) {
            pending = -1;
            timeout.stop();
            dialog.cancelProgress();
            dialog.enableAction();
        }
    }

    /** A checked value as the station gives it, in tenths. */
    public static final class CheckItem {
        private int value;

        CheckItem(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        void setValue(int value) {
            this.value = value;
        }
    }

    /** Turns the station's tenths into the shown value. */
    public static final class ValueConverter {
        public double convert(int tenths) {
            return tenths / 10.0;
        }
    }
}
