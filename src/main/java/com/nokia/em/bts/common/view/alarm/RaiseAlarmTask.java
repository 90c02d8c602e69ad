package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;

/**
 * Raise alarm task
 */
class RaiseAlarmTask implements Runnable {
    /**
     * AlarmPanel reference
     */
    final AlarmPanel panel;

    /**
     * Alarm to be raised
     */
    final Alarm alarm;

    /**
     * Constructor
     * 
     * @param panel AlarmPanel reference
     * @param alarm Alarm to be raised
     */
    RaiseAlarmTask(AlarmPanel panel, Alarm alarm) {
        this.panel = panel;
        this.alarm = alarm;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        panel.alarmService.raiseAlarm(this.alarm);
    }
}
