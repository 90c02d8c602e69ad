// Stand-in for the platform's connection manager: the connection to the base station, or none (offline). It tells
// the program's ConnectionRegistry when the station's connection drops and when it is back.
package com.nokia.em.bts.rp.master.connection;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionRegistry;

public class ConnectionManager {
    private final BaseStation station;

    public ConnectionManager(BaseStation station) {
        this.station = station;
        if (station != null) {
            station.watchConnection(() -> tell(true), () -> tell(false));
        }
    }

    private void tell(boolean dropped) {
        try {
            if (dropped) {
                ConnectionRegistry.fireConnectionInterrupted(new ConnectionEvent(this));
            } else {
                ConnectionRegistry.fireConnectionResumed();
            }
        } catch (Exception e) {
            Logger.getLogger(getClass()).error(station, e);
        }
    }

    public boolean isConnected() {
        return station != null;
    }

    /** The station at the other end, or null when offline. */
    public BaseStation getStation() {
        return station;
    }
}
