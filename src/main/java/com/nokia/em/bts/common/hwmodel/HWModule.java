/*
 * Ties a cabinet module to the station's data: the constructor registers a station data listener
 * that turns each change of this module's key, state.fsmr3.NAME, into HWState.CHANGED for the
 * module's own listeners, and isFsmr3 reads the same key.
 */
package com.nokia.em.bts.common.hwmodel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.nokia.em.bts.common.util.validation.HWState;
import com.nokia.em.bts.rp.master.connection.BaseStation;

/**
 * A module of the cabinet; its listeners are told when the station's data of the module changes.
 */
public class HWModule extends HWUnit {
    private final BaseStation station;
    private final List<BaseUnitListener> listeners = new CopyOnWriteArrayList<BaseUnitListener>();

    public HWModule(String name, BaseStation station) {
        super(name);
        this.station = station;
        // Each new module registers one more listener on the station, and a null station throws
        // here.
        station.addDataListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                // Only this module's key counts, so a change of another module's key is ignored.
                if (fsmr3Key().equals(e.getPropertyName())) {
                    for (BaseUnitListener l : listeners) {
                        l.hwStateChanged(HWState.CHANGED);
                    }
                }
            }
        });
    }

    public void addListener(BaseUnitListener listener) {
        listeners.add(listener);
    }

    public boolean hasListener(BaseUnitListener listener) {
        return listeners.contains(listener);
    }

    /** Whether the module is an FSMr3 system module (station data state.fsmr3.NAME). */
    public boolean isFsmr3() {
        // A missing value, or any text but "true" in any case, gives false.
        return Boolean.parseBoolean(station.get(fsmr3Key()));
    }

    private String fsmr3Key() {
        return "state.fsmr3." + getName();
    }
}
