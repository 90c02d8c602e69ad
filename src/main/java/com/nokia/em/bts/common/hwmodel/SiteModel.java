package com.nokia.em.bts.common.hwmodel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnectSettings;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.StationAutoconnect;

/**
 * The site's part of the HW model.
 */
public class SiteModel extends HWModel {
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
    private static StationAutoconnect autoconnect() {
        return station() == null ? null : station().getAutoconnect();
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
    public AutoConnectSettings getAutoConnectSettings() {
        if (autoconnect() == null) {
            AutoConnectSettings none = new AutoConnectSettings();
            none.fillDefaults();
            return none;
        }
        return autoconnect().read();
    }

    /** The property names of the site's state: the station's data keys. */
    public static final String OPERATIONAL_STATE = "state.operational";
    public static final String AUTOCONNECTION_STATE = "state.autoconnection";

    private final List<PropertyChangeListener> listeners = new CopyOnWriteArrayList<PropertyChangeListener>();

    /** The connected station, or null offline. */
    static BaseStation station() {
        return AppFlags.getInstance().getStation();
    }

    private static String state(String key) {
        return station() == null ? null : station().get(key);
    }

    private static int stateNumber(String key) {
        String value = state(key);
        return value == null || value.trim().isEmpty() ? -1 : Integer.parseInt(value.trim());
    }

    /** Tells the listener of each change of the site's state (the station's state.* data), named by its key. */
    public synchronized void addListener(PropertyChangeListener listener) {
        if (listeners.isEmpty() && station() != null) {
            station().addDataListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent e) {
                    if (e.getPropertyName().startsWith("state.")) {
                        PropertyChangeEvent event = new PropertyChangeEvent(SiteModel.this, e.getPropertyName(),
                                e.getOldValue(), e.getNewValue());
                        for (PropertyChangeListener l : listeners) {
                            l.propertyChange(event);
                        }
                    }
                }
            });
        }
        listeners.add(listener);
    }

    /** The BTS's operational state (37 uncommissioned, 38 and above commissioned), -1 when unknown. */
    public int getOperationalState() {
        return stateNumber(OPERATIONAL_STATE);
    }

    /** The SW-update state (72 completed, 76 ended otherwise, another code while one runs), -1 when none. */
    public int getSwUpdateState() {
        return stateNumber("state.swupdate");
    }

    public boolean isTrsAvailable() {
        return Boolean.parseBoolean(state("state.trsAvailable"));
    }

    public boolean isTrsSwSupported() {
        return Boolean.parseBoolean(state("state.trsSwSupported"));
    }

    /** The autoconnection state, or null offline. */
    public String getAutoconnectionState() {
        return state(AUTOCONNECTION_STATE);
    }
}
