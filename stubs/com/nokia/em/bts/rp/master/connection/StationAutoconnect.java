// Stand-in for the base station's autoconnection part (part of the device played by BaseStation): its autoconnect
// settings, node address, connection and registration state, kept in the station's data file ("autoconnect." keys).
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnectSettings;

public class StationAutoconnect {
    public static final String REQUESTED = "REQUESTED";
    public static final String REGISTERED = "REGISTERED";
    private static final String PREFIX = "autoconnect.";

    private final BaseStation station;

    public StationAutoconnect(BaseStation station) {
        this.station = station;
    }

    private String get(String key) {
        String v = station.get(PREFIX + key);
        return v == null ? "" : v.trim();
    }

    /** The station's autoconnect settings as it runs with them. */
    public synchronized AutoConnectSettings read() {
        AutoConnectSettings s = new AutoConnectSettings();
        for (String key : AutoConnectSettings.IDENTIFIERS) {
            s.put(key, new AutoConnectSettings.Setting(get(key), false));
        }
        for (String key : AutoConnectSettings.PARAMETERS) {
            s.put(key, new AutoConnectSettings.Setting(get(key), true));
        }
        s.setState(AutoConnectSettings.State.ACTIVE);
        return s;
    }

    /** Takes the settings that may be changed; returns false, taking none, when they are not valid. */
    public synchronized boolean apply(AutoConnectSettings settings) {
        if (!settings.isValid()) {
            return false;
        }
        for (String key : AutoConnectSettings.PARAMETERS) {
            AutoConnectSettings.Setting s = settings.get(key);
            if (s != null && s.isEnabled()) {
                station.set(PREFIX + key, String.valueOf(s.getValue()));
            }
        }
        return true;
    }

    /** The node address, or null when the station has none. */
    public String getAddress() {
        return station.get(PREFIX + "address");
    }

    /** Takes the new node address; returns false, taking none, when it is not an IPv4 address. */
    public boolean setAddress(String address) {
        if (!AutoConnectSettings.isAddress(address)) {
            return false;
        }
        station.set(PREFIX + "address", address);
        return true;
    }

    public String getConnectionState() {
        return station.get(PREFIX + "connectionState");
    }

    public String getLabel() {
        return station.get(PREFIX + "label");
    }

    public boolean isEnabled() {
        return Boolean.parseBoolean(get("enabled"));
    }

    public String getRegistration() {
        return get("registration");
    }

    /** Takes a registration request: the station is REQUESTED at once and REGISTERED one step later. */
    public void requestRegistration() {
        station.set(PREFIX + "registration", REQUESTED);
        Thread t = new Thread(() -> {
            if (pause()) {
                station.set(PREFIX + "registration", REGISTERED);
            }
        }, "station-registration");
        t.setDaemon(true);
        t.start();
    }

    /** Whether the station fails the scenario of this name (autoconnect.failAt). */
    public boolean failsAt(String scenario) {
        return scenario.equals(get("failAt"));
    }

    /** Waits the time of one step (autoconnect.stepMillis); false when interrupted. */
    public boolean pause() {
        String millis = get("stepMillis");
        try {
            Thread.sleep(millis.isEmpty() ? 0 : Long.parseLong(millis));
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }
}
