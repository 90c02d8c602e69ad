// Stand-in for the platform's alarm listener: told of each alarm the base station raises, clears or removes.
package com.nokia.em.bts.rp.master.alarm;

public interface MasterAlarmListener {
    void alarmReceived(MasterAlarm alarm);
}
