package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.coreasset.configuration.SiteConfiguration;

/**
 * Runs once the connected site has started: records the start in the event log, then stamps the event log and the
 * alarms with the current time zone.
 */
class StartupTask implements Runnable {
    /** The key of the start event: its text is the key itself, with the station's type and serial number. */
    static final String STARTED_KEY = "Site started: {0}";

    @Override
    public void run() {
        SiteConfiguration site = AppFlags.getHwModelManager().getSite();
        ViewRegistry.addEvent(STARTED_KEY, site.getEquipmentType() + " " + site.getSerialNumber());
        CoreUtils.notifyAlarmsWithTimestamp(false);
    }
}
