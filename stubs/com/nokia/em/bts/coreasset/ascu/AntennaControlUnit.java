// Stand-in for the base station's antenna control unit (ASCU): it holds the station's antennas, their types
// with tilt ranges, their tilt settings and the antenna record, all kept in the station's data ("antenna."
// keys of stubs/station.properties), and it applies the tilt settings it is sent. It answers through the
// listener's callbacks before the call returns.
package com.nokia.em.bts.coreasset.ascu;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.nokia.em.bts.rp.master.connection.BaseStation;

public class AntennaControlUnit {
    /** The states the unit reports. */
    public static final String STATE_IDLE = "IDLE";
    public static final String STATE_TILTING = "TILTING";
    public static final String STATE_OFFLINE = "OFFLINE";

    private static final String PREFIX = "antenna.";

    private final BaseStation station;
    private AscuEventAdapter listener = new AscuEventAdapter();
    private TiltSetting[] pending = new TiltSetting[0];
    private TiltSetting[] running;

    /** The unit of the station, or a unit with no antennas when the station is null (offline). */
    public AntennaControlUnit(BaseStation station) {
        this.station = station;
    }

    public boolean isConnected() {
        return station != null;
    }

    public synchronized void setListener(AscuEventAdapter listener) {
        this.listener = listener == null ? new AscuEventAdapter() : listener;
    }

    public synchronized void setLastUpdate(Date date) {
        if (station != null && date != null) {
            station.set(PREFIX + "lastUpdate", String.valueOf(date.getTime()));
        }
    }

    /** The names of the antenna units, in the order of the data. */
    public List<String> getAntennaNames() {
        List<String> names = new ArrayList<String>();
        for (int n = 1; get(n, "name") != null; n++) {
            names.add(get(n, "name"));
        }
        return names;
    }

    /** The names of the antenna types that the unit knows. */
    public List<String> getTypeNames() {
        List<String> types = new ArrayList<String>();
        for (int m = 1; value("type." + m + ".name") != null; m++) {
            types.add(value("type." + m + ".name"));
        }
        return types;
    }

    /** The least tilt of a type in tenths of a degree. */
    public int getMinTilt(String type) {
        return tenths(type, "min");
    }

    /** The greatest tilt of a type in tenths of a degree. */
    public int getMaxTilt(String type) {
        return tenths(type, "max");
    }

    /** The antenna record, or null when there is no station. */
    public synchronized AntennaMetadata getMetadata() {
        if (station == null) {
            return null;
        }
        AntennaMetadata data = new AntennaMetadata();
        data.setId(value("metadata.id"));
        data.setName(value("metadata.name"));
        data.setDescription(value("metadata.description"));
        data.setLocation(value("metadata.location"));
        data.setDate(value("metadata.date"));
        data.setMode(value("metadata.mode"));
        return data;
    }

    public synchronized void setMetadata(AntennaMetadata data) {
        if (station == null || data == null) {
            return;
        }
        put("metadata.id", data.getId());
        put("metadata.name", data.getName());
        put("metadata.description", data.getDescription());
        put("metadata.location", data.getLocation());
        put("metadata.date", data.getDate());
        put("metadata.mode", data.getMode());
    }

    /** The current setting of each antenna: its type, its tilt as the window [tilt, tilt], its carrier. */
    public synchronized TiltSetting[] getTiltSettings() {
        List<TiltSetting> settings = new ArrayList<TiltSetting>();
        for (int n = 1; get(n, "name") != null; n++) {
            float tilt = parse(get(n, "tilt"), 0f);
            settings.add(new TiltSetting(get(n, "name"), nonNull(get(n, "type")), get(n, "name"), tilt, tilt,
                    nonNull(get(n, "carrier"))));
        }
        return settings.toArray(new TiltSetting[settings.size()]);
    }

    /** Keeps the settings to send. */
    public synchronized void setTiltSettings(TiltSetting[] settings) {
        pending = settings == null ? new TiltSetting[0] : settings.clone();
    }

    /**
     * Sends the kept settings to the antennas. Each must name a known antenna and type, with low &lt;= high inside
     * the type's range; otherwise the unit answers onError and nothing moves. Else the antennas start moving
     * (the tilt runs until {@link #finishTilt()}) and the unit answers onAborted, the callback that the tilt
     * tasks take as "settings taken".
     */
    public synchronized void sendTiltSettings() {
        if (station == null) {
            listener.onError("", "connection", "no station");
            return;
        }
        for (TiltSetting s : pending) {
            int n = indexOf(s.getTiltId());
            String problem = null;
            if (n < 0) {
                problem = "unknown antenna";
            } else if (!getTypeNames().contains(s.getMode())) {
                problem = "unknown antenna type";
            } else if (s.getLowAngle() > s.getHighAngle() || s.getLowAngle() * 10 < getMinTilt(s.getMode())
                    || s.getHighAngle() * 10 > getMaxTilt(s.getMode())) {
                problem = "tilt out of range";
            }
            if (problem != null) {
                listener.onError(s.getTiltId(), "tilt", problem);
                return;
            }
        }
        running = pending.length > 0 ? pending : null;
        listener.onAborted();
    }

    public synchronized boolean isTiltRunning() {
        return running != null;
    }

    /**
     * Finishes a running tilt: each antenna takes the low end of its window, its type and its carrier, and the
     * unit answers onDone. An antenna with a fault stops it: the unit answers onFault and the tilt keeps
     * running. With no tilt running the unit answers onDone.
     */
    public synchronized void finishTilt() {
        if (running == null) {
            listener.onDone();
            return;
        }
        for (TiltSetting s : running) {
            int n = indexOf(s.getTiltId());
            String fault = n < 0 ? null : get(n, "fault");
            if (fault != null && fault.trim().length() > 0) {
                listener.onFault(n, fault);
                return;
            }
        }
        for (TiltSetting s : running) {
            int n = indexOf(s.getTiltId());
            if (n > 0) {
                station.set(PREFIX + n + ".tilt", String.valueOf(s.getLowAngle()));
                station.set(PREFIX + n + ".type", nonNull(s.getMode()));
                station.set(PREFIX + n + ".carrier", nonNull(s.getGain()));
            }
        }
        running = null;
        listener.onDone();
    }

    /** The unit's state: offline, tilting or idle. */
    public synchronized String getState() {
        return station == null ? STATE_OFFLINE : running != null ? STATE_TILTING : STATE_IDLE;
    }

    /** The current tilt of an antenna in degrees; -1 for an unknown antenna, -2 while it moves. */
    public synchronized float getTiltValue(String name) {
        int n = indexOf(name);
        if (n < 0) {
            return -1f;
        }
        if (running != null) {
            for (TiltSetting s : running) {
                if (name.equals(s.getTiltId())) {
                    return -2f;
                }
            }
        }
        return parse(get(n, "tilt"), -1f);
    }

    private int indexOf(String name) {
        for (int n = 1; get(n, "name") != null; n++) {
            if (get(n, "name").equals(name)) {
                return n;
            }
        }
        return -1;
    }

    private int tenths(String type, String end) {
        for (int m = 1; value("type." + m + ".name") != null; m++) {
            if (value("type." + m + ".name").equals(type)) {
                return (int) parse(value("type." + m + "." + end), 0f);
            }
        }
        return 0;
    }

    private String get(int n, String key) {
        return value(n + "." + key);
    }

    private String value(String key) {
        return station == null ? null : station.get(PREFIX + key);
    }

    private void put(String key, String value) {
        station.set(PREFIX + key, nonNull(value));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static float parse(String s, float otherwise) {
        try {
            return Float.parseFloat(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
