// Stand-in for the base station itself: a plain in-process device whose data comes from a properties file
// (see stubs/station.properties). It answers what the program asks of the station.
package com.nokia.em.bts.rp.master.connection;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import com.nokia.em.bts.rp.master.alarm.MasterAlarm;
import com.nokia.em.bts.rp.master.alarm.MasterAlarmListener;

public class BaseStation {
    private final Properties data;

    public BaseStation(Properties data) {
        this.data = data;
        softwareUpdate = new StationUpdate(this);
    }

    /** Reads the station's data file. */
    public static BaseStation load(Path file) throws IOException {
        Properties data = new Properties();
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data.load(in);
        }
        return new BaseStation(data);
    }

    public Properties getData() {
        return data;
    }

    public String get(String key) {
        return data.getProperty(key);
    }

    /** The values of key.1, key.2, ... in order. */
    public List<String> list(String key) {
        List<String> values = new ArrayList<String>();
        for (int i = 1; data.getProperty(key + "." + i) != null; i++) {
            values.add(data.getProperty(key + "." + i));
        }
        return values;
    }

    /**
     * The station's connection to the host: it drops "connection.dropMillis" after this call and comes back
     * "connection.downMillis" later (absent: it never drops, or never comes back); each runs its task then.
     */
    public void watchConnection(final Runnable dropped, final Runnable resumed) {
        final String drop = get("connection.dropMillis");
        final String down = get("connection.downMillis");
        if (drop == null) {
            return;
        }
        Thread link = new Thread(() -> {
            try {
                Thread.sleep(Long.parseLong(drop.trim()));
                dropped.run();
                if (down != null) {
                    Thread.sleep(Long.parseLong(down.trim()));
                    resumed.run();
                }
            } catch (InterruptedException e) {
                // the program ends
            }
        }, "station-connection");
        link.setDaemon(true);
        link.start();
    }

    public synchronized void set(String key, String value) {
        Object old = data.setProperty(key, value);
        for (java.beans.PropertyChangeListener l : dataListeners) {
            l.propertyChange(new java.beans.PropertyChangeEvent(this, key, old, value));
        }
    }

    private final List<java.beans.PropertyChangeListener> dataListeners =
            new java.util.concurrent.CopyOnWriteArrayList<java.beans.PropertyChangeListener>();

    /** Tells the listener of each change of the station's data (named by its key), on the changing thread. */
    public void addDataListener(java.beans.PropertyChangeListener listener) {
        dataListeners.add(listener);
    }

    private StationAutoconnect autoconnect;

    /** The station's autoconnection part (see {@link StationAutoconnect}). */
    public synchronized StationAutoconnect getAutoconnect() {
        if (autoconnect == null) {
            autoconnect = new StationAutoconnect(this);
        }
        return autoconnect;
    }

    private final StationUpdate softwareUpdate;

    /** The station's software-update engine (see {@link StationUpdate}); it runs from the station's start. */
    public StationUpdate getSoftwareUpdate() {
        return softwareUpdate;
    }

    /**
     * Subscribes to the station's alarms: on a thread of its own, the station reports the alarms of its data file
     * in order, each "alarm.N=raise|clear|remove|id|source", with "alarm.N.text" (details text) or
     * "alarm.N.detail.M=key=value" (detail rows).
     */
    public void addAlarmListener(final MasterAlarmListener listener) {
        final List<MasterAlarm> alarms = new ArrayList<MasterAlarm>();
        List<String> lines = list("alarm");
        for (int i = 0; i < lines.size(); i++) {
            String[] f = lines.get(i).split("\\|", -1);
            MasterAlarm.State state = "clear".equals(f[0]) ? MasterAlarm.State.CLEARED
                    : "remove".equals(f[0]) ? MasterAlarm.State.REMOVED : MasterAlarm.State.RAISED;
            MasterAlarm alarm = new MasterAlarm(f[1], f.length > 2 ? f[2] : null, state, System.currentTimeMillis());
            String key = "alarm." + (i + 1);
            alarm.setDetailsText(get(key + ".text"));
            for (String row : list(key + ".detail")) {
                int eq = row.indexOf('=');
                alarm.putDetail(row.substring(0, eq), row.substring(eq + 1));
            }
            alarms.add(alarm);
        }
        Thread sender = new Thread(() -> {
            for (MasterAlarm alarm : alarms) {
                listener.alarmReceived(alarm);
            }
        }, "station-alarms");
        sender.setDaemon(true);
        sender.start();
    }
}
