package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.rp.master.alarm.MasterAlarm;
import com.nokia.em.sitemgr.operations.exception.SitemgrExceptionHandler;

/**
 * Processes a master alarm, logging any failure
 */
class LoggedAlarmTask implements Runnable {
    /**
     * AlarmPanel reference
     */
    final AlarmPanel panel;

    /**
     * Master alarm to be processed
     */
    final MasterAlarm alarm;

    /**
     * Constructor
     * 
     * @param panel AlarmPanel reference
     * @param alarm Master alarm to be processed
     */
    LoggedAlarmTask(AlarmPanel panel, MasterAlarm alarm) {
        this.panel = panel;
        this.alarm = alarm;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        try {
            AlarmPanel.processAlarm(this.panel, this.alarm);
        } catch (Throwable e) {
            AlarmPanel.LOG.error(SitemgrExceptionHandler.generateThreadDump(), e);
        }
    }
}
