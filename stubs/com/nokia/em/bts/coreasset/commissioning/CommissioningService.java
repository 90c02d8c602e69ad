// Stand-in for the core assets' commissioning service over the station's connection.
package com.nokia.em.bts.coreasset.commissioning;

import com.nokia.em.bts.rp.master.connection.ConnectionManager;

public class CommissioningService {
    private final ConnectionManager connection;

    public CommissioningService(ConnectionManager connection) {
        this.connection = connection;
    }

    public ConnectionManager getConnection() {
        return connection;
    }
}
