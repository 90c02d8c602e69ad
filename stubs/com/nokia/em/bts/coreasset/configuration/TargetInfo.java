// Stand-in for the core assets' target information: whether the station's software is one this program supports.
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.connection.ConnectionManager;

public class TargetInfo {
    private final ConnectionManager connection;

    public TargetInfo(ConnectionManager connection) {
        this.connection = connection;
    }

    public boolean isCompatible() {
        return connection.getStation() == null
                || !"false".equalsIgnoreCase(connection.getStation().get("compatible"));
    }
}
