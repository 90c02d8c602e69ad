package com.nokia.em.bts.common.hwmodel;

/**
 * The site's part of the HW model.
 */
public class SiteModel {
    private final String siteName;

    public SiteModel(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getName() {
        return siteName;
    }

    /** The station's autoconnection part, or null offline. */
    private static com.nokia.em.bts.rp.master.connection.StationAutoconnect autoconnect() {
        com.nokia.em.bts.rp.master.connection.ConnectionManager c =
                com.nokia.em.bts.common.core.AppFlags.getInstance().getConnection();
        return c == null || c.getStation() == null ? null : c.getStation().getAutoconnect();
    }

    /** The site's label, or null when it has none. */
    public String getLabel() {
        return autoconnect() == null ? null : autoconnect().getLabel();
    }

    /** The station's node address, or null when it has none. */
    public String getNodeAddress() {
        return autoconnect() == null ? null : autoconnect().getAddress();
    }

    /** The station's connection state, or null offline. */
    public String getConnectionState() {
        return autoconnect() == null ? null : autoconnect().getConnectionState();
    }

    /** The site id of the station's autoconnect settings, or null offline. */
    public String getSiteId() {
        return autoconnect() == null ? null : autoconnect().read().getSiteId();
    }

    /** The station's autoconnect settings (offline: none, each setting empty). */
    public com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnectSettings getAutoConnectSettings() {
        if (autoconnect() == null) {
            com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnectSettings none =
                    new com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnectSettings();
            none.fillDefaults();
            return none;
        }
        return autoconnect().read();
    }
}
