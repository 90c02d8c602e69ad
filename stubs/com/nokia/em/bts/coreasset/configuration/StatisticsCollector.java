// Stand-in for the core assets' statistics collector: counts the station's connection over time.
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.bts.rp.master.time.TimeService;

public class StatisticsCollector {
    private final ConnectionManager connection;
    private final TimeService time;

    public StatisticsCollector(ConnectionManager connection, TimeService time) {
        this.connection = connection;
        this.time = time;
    }

    public ConnectionManager getConnection() {
        return connection;
    }

    public TimeService getTimeService() {
        return time;
    }
}
