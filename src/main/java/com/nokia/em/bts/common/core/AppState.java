package com.nokia.em.bts.common.core;

import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;

/**
 * The state of the managed station as the jobs on it see it: blocked when there is no station to work on, busy
 * while the station runs a job (its data key {@code job.running} names the job).
 */
public final class AppState {
    private final ConnectionManager connection;

    AppState(ConnectionManager connection) {
        this.connection = connection;
    }

    public boolean isBlocked() {
        return !connection.isConnected();
    }

    public boolean isBusy() {
        BaseStation station = connection.getStation();
        return station != null && station.get("job.running") != null;
    }
}
