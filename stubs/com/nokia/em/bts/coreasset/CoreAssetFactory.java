// Stand-in for the core assets' factory.
package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.commissioning.CommissioningService;
import com.nokia.em.bts.coreasset.configuration.StatisticsCollector;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.bts.rp.master.time.TimeService;

public final class CoreAssetFactory {
    private CoreAssetFactory() {
    }

    public static StatisticsCollector createStatisticsCollector(ConnectionManager connection, TimeService time) {
        return new StatisticsCollector();
    }

    public static CommissioningService createCommissioning(ConnectionManager connection) {
        return new CommissioningService();
    }
}
