package com.nokia.em.bts.common.autoconnect;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Timer;

import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.rp.master.connection.BaseStation;

/**
 * The registration state of the station to the network management, as the registration view shows it. After an
 * update the value is read once more a moment later (RefreshListener), as a requested registration takes time.
 */
public class RegistrationModel implements PropertyChangeListener {
	public static final String VALUE = "value";
	static final int REFRESH_MILLIS = 500;

	/** Reads the station's registration state ("" offline). */
	static final class ValueModel {
		Object getValue() {
			BaseStation station = AppFlags.getInstance().getStation();
			return station == null ? "" : station.getAutoconnect().getRegistration();
		}
	}

	final ValueModel valueModel = new ValueModel();
	Object currentValue = "";
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private final Timer timer = new Timer(REFRESH_MILLIS, new RefreshListener(this));

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changes.removePropertyChangeListener(listener);
	}

	public Object getValue() {
		return currentValue;
	}

	/** Reads the value now, and again after the refresh time. */
	public void update() {
		currentValue = valueModel.getValue();
		refresh(REFRESH_MILLIS);
	}

	/** Tells the listeners of the current value; the next refresh comes after the delay (ms). */
	public void refresh(int delay) {
		changes.firePropertyChange(VALUE, null, currentValue);
		timer.setInitialDelay(delay);
		timer.setDelay(delay);
		timer.restart();
	}

	/** A registration was requested: the value is read again. */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		update();
	}

	public void release() {
		timer.stop();
		for (PropertyChangeListener listener : changes.getPropertyChangeListeners()) {
			changes.removePropertyChangeListener(listener);
		}
	}
}
