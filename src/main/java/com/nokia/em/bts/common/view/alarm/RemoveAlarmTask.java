package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;

/**
 * Remove alarm task
 */
class RemoveAlarmTask implements Runnable {
    /**
     * AlarmPanel reference
     */
    final AlarmPanel panel;

    /**
     * Alarm to be removed
     */
    final Alarm alarm;

    /**
     * Constructor
     * 
     * @param panel AlarmPanel reference
     * @param alarm Alarm to be removed
     */
    RemoveAlarmTask(AlarmPanel panel, Alarm alarm) {
        this.panel = panel;
        this.alarm = alarm;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        panel.alarmService.removeAlarm(this.alarm);
    }
}
