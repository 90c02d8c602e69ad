package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.StringUtil;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;

/**
 * Clear alarm task
 */
class ClearAlarmTask implements Runnable {
    /**
     * AlarmPanel reference
     */
    final AlarmPanel panel;

    /**
     * Alarm to be cleared
     */
    final Alarm alarm;

    /**
     * Constructor
     * 
     * @param panel AlarmPanel reference
     * @param alarm Alarm to be cleared
     */
    ClearAlarmTask(AlarmPanel panel, Alarm alarm) {
        this.panel = panel;
        this.alarm = alarm;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        panel.alarmService.clearAlarm(this.alarm);
        alarm.setActive(false);
        ViewRegistry.register(StringUtil.join(ClearAlarmTask.componentKey, AlarmPanel.describeAlarm(
            panel,
            alarm)), AlarmPanel.buildAlarmDetail(panel, alarm, false), true);
    }

    /**
     * Component key
     */
    private static final String componentKey = "";
}
