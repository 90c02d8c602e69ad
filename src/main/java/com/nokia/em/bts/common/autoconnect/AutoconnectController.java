package com.nokia.em.bts.common.autoconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;

import javax.swing.Timer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnectSettings;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;

/**
 * Controller of the autoconnect parameters: shows the station's settings and node address, applies the changed
 * ones on the station (DualScenarioRunner) and exports or imports the settings to or from a file. The station's
 * answer comes back as the result: done or failed.
 */
public class AutoconnectController extends AbstractController implements AutoConnectEndpoint {
	public static final String RESULT = "result";
	public static final String NO_CHANGES = "no changes";
	public static final String INCOMPLETE = "incomplete";
	public static final String RUNNING = "running";
	public static final String DONE = "done";
	public static final String FAILED = "failed";
	/** Time to wait for the station at its new address, in ms. */
	static final int RECONNECT_MILLIS = 1000;

	private final Logger logger = Logger.getLogger(getClass());
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private final DualScenarioRunner runner = new DualScenarioRunner(this);
	private final AutoConnectConfigStore store = new AutoConnectConfigStore();
	private volatile String result = "";
	private ParametersView view;

	public AutoconnectController() {
		setModel(new AutoconnectModel());
	}

	public AutoconnectModel getAutoconnectModel() {
		return (AutoconnectModel) getModel();
	}

	/** Takes the station's settings and node address from the site model. */
	public void loadFromStation() {
		AutoconnectModel model = getAutoconnectModel();
		SiteModel site = model.getSiteModel();
		if (site != null) {
			model.applyHwState(site.getAutoConnectSettings());
			model.refresh();
			model.resetExpectedState();
		}
	}

	/** Shows the parameters view with the station's settings. */
	@Override
	public void activate() {
		super.activate();
		loadFromStation();
		if (view == null) {
			view = new ParametersView(this);
			setView(view);
		}
		view.refresh();
		view.setVisible(true);
	}

	/**
	 * Applies the changes on the station: the settings and/or the node address. Returns false, running nothing,
	 * when there is no change or the station's settings are incomplete.
	 */
	public boolean apply() {
		AutoconnectModel model = getAutoconnectModel();
		if (!model.hasChanges()) {
			setResult(NO_CHANGES);
			return false;
		}
		if (!model.isComplete()) {
			setResult(INCOMPLETE);
			return false;
		}
		boolean settings = model.hasStateChanged();
		boolean address = model.hasPendingAddressChange();
		setResult(RUNNING);
		if (settings && address) {
			runner.runBoth(model.getExpectedState(), model.getPendingAddress());
		} else if (settings) {
			runner.runFirst(model.getExpectedState());
		} else {
			runner.runSecond(model.getPendingAddress());
		}
		return true;
	}

	/** Writes the settings to be applied to the file; false when it fails. */
	public boolean exportSettings(File file) {
		try {
			store.save(getAutoconnectModel().getExpectedState(), file);
			setResult(DONE);
			return true;
		} catch (Exception e) {
			logger.error(file, e);
			setResult(FAILED);
			return false;
		}
	}

	/** Takes the parameters of the file as the settings to be applied; false when the file gives none. */
	public boolean importSettings(File file) {
		AutoConnectSettings loaded = store.load(file);
		if (loaded == null) {
			setResult(FAILED);
			return false;
		}
		AutoConnectSettings expected = getAutoconnectModel().getExpectedState();
		for (String key : AutoConnectSettings.PARAMETERS) {
			expected.set(key, loaded.value(key));
		}
		setResult(DONE);
		return true;
	}

	/** The step of the autoconnection: applies the changes, if any, and ends when the station has answered. */
	public void execute() {
		if (getAutoconnectModel().hasChanges() && apply()) {
			synchronized (this) {
				while (RUNNING.equals(result)) {
					try {
						wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
		}
	}

	@Override
	public void onFirstDone() {
		loadFromStation();
		if (!runner.isRunning()) {
			setResult(DONE);
		}
	}

	@Override
	public void onFirstFailed(int status) {
		logger.info("settings failed: " + status);
		setResult(FAILED);
	}

	@Override
	public void onSecondFailed(int status) {
		logger.info("address failed: " + status);
		setResult(FAILED);
	}

	/** The station took its new address: after a moment it is reached there, and the model takes it. */
	@Override
	public void startTimer() {
		Timer timer = new Timer(RECONNECT_MILLIS, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				getAutoconnectModel().applyPendingAddress();
				loadFromStation();
				if (!runner.isRunning()) {
					setResult(DONE);
				}
			}
		});
		timer.setRepeats(false);
		timer.start();
	}

	public String getResult() {
		return result;
	}

	private void setResult(String value) {
		String old = result;
		synchronized (this) {
			result = value;
			notifyAll();
		}
		changes.firePropertyChange(RESULT, old, value);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}
}
