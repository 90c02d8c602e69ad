// Stand-in for the platform's connection manager: the connection to the base station, or none (offline).
package com.nokia.em.bts.rp.master.connection;

public class ConnectionManager {
    private final BaseStation station;

    public ConnectionManager(BaseStation station) {
        this.station = station;
    }

    public boolean isConnected() {
        return station != null;
    }

    /** The station at the other end, or null when offline. */
    public BaseStation getStation() {
        return station;
    }
}
