// Stand-in for the framework's alarm service: the list of the alarms shown, told of raises, clears and removals.
package com.nokia.em.poseidon.frameworks.alarm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AlarmService {
    private final List<Alarm> alarms = new ArrayList<Alarm>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

    public void raiseAlarm(Alarm alarm) {
        synchronized (alarms) {
            if (!alarms.contains(alarm)) {
                alarms.add(alarm);
            }
        }
        alarm.setActive(true);
        fireChanged();
    }

    public void clearAlarm(Alarm alarm) {
        alarm.setActive(false);
        fireChanged();
    }

    public void removeAlarm(Alarm alarm) {
        synchronized (alarms) {
            alarms.remove(alarm);
        }
        fireChanged();
    }

    public List<Alarm> getAlarms() {
        synchronized (alarms) {
            return new ArrayList<Alarm>(alarms);
        }
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(event);
        }
    }
}
