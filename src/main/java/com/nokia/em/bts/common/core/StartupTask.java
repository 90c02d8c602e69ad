package com.nokia.em.bts.common.core;

/**
 * Runs once the connected site has started: stamps the event log and the alarms with the current time zone.
 */
class StartupTask implements Runnable {

    @Override
    public void run() {
        CoreUtils.notifyAlarmsWithTimestamp(false);
    }
}
