package com.nokia.em.bts.common.antenna;

import java.util.List;

import javax.swing.SwingUtilities;

import com.nokia.em.bts.coreasset.ascu.AntennaDevice;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.bts.rp.master.connection.StationAntennas;
import com.nokia.em.bts.rp.master.connection.StationAntennas.MeasureListener;
import com.nokia.em.poseidon.frameworks.mvc.MvcContainer;

/**
 * Connects to the station's antennas and measures them, shown in an {@link AntennaSelectionDialog}: the station
 * connects each selected antenna in turn, and the dialog shows its status and gain as the station gives them.
 */
public class AntennaConnectView implements MvcContainer {
    private final ConnectionManager connection;
    private final AntennaConnectController controller;
    private AntennaSelectionDialog dialog;
    private AntennaDevice[] antennas = new AntennaDevice[0];
    private boolean closed;

    public AntennaConnectView(ConnectionManager connection, AntennaConnectController controller) {
        this.connection = connection;
        this.controller = controller;
    }

    /** Opens the dialog: a new one with the station's antennas, or the running one. */
    public void show() {
        if (dialog == null || !dialog.isTimerRunning()) {
            if (dialog != null) {
                dialog.dispose();
            }
            closed = false;
            dialog = new AntennaSelectionDialog(this, controller);
        }
        if (!closed) {
            dialog.setVisible(true);
        }
    }

    /** Reads the station's antennas (none offline). */
    public void prepare() {
        BaseStation station = connection.getStation();
        if (station == null) {
            antennas = new AntennaDevice[0];
        } else {
            List<AntennaDevice> list = new StationAntennas(station).getAntennas();
            antennas = list.toArray(new AntennaDevice[list.size()]);
        }
    }

    public AntennaDevice[] getAntennas() {
        return antennas;
    }

    /** Has the station connect and measure the antenna; the dialog then finishes it. */
    public void startConnect(final String antennaId) {
        BaseStation station = connection.getStation();
        if (station == null) {
            dialog.stopAllProgress();
            dialog.unlockStartButton();
            return;
        }
        final AntennaSelectionDialog target = dialog;
        new StationAntennas(station).measure(antennaId, new MeasureListener() {
            @Override
            public void measured(final String id) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (target.isShowing()) {
                            target.onAntennaComplete(id);
                        } else {
                            target.refreshGain(id);
                        }
                    }
                });
            }
        });
    }

    /** Sets the antenna's gain on the station. */
    public void applyGain(String antennaId, float gain) {
        BaseStation station = connection.getStation();
        if (station != null) {
            new StationAntennas(station).applyGain(antennaId, gain);
        }
    }

    /** Closes the dialog (also when it could not be built). */
    public void close() {
        closed = true;
        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }
}
