// Stand-in for the core assets' HW-model manager: reads the station's configuration over the connection
// and reports the outcome of the HW-model build to its callback.
package com.nokia.em.bts.coreasset.configuration;

import java.util.Properties;

import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;

public class HwModelManager {
    private final ConnectionManager connection;
    private SiteConfiguration site;

    public HwModelManager(ConnectionManager connection) {
        this.connection = connection;
    }

    /**
     * Builds the HW model: offline it is an empty site; with a station its equipment type and serial number
     * must be readable, else the build fails.
     */
    public void buildHWModel(HwModelCallback callback) {
        BaseStation station = connection.getStation();
        if (station == null) {
            site = new DefaultSiteConfiguration();
            callback.startSite();
            return;
        }
        Properties data = station.getData();
        if (isBlank(data.getProperty("equipmentType")) || isBlank(data.getProperty("serialNumber"))) {
            site = null;
            callback.showFailureDialog();
            return;
        }
        site = new DefaultSiteConfiguration(data);
        callback.startSite();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public SiteConfiguration getSite() {
        return site;
    }
}
