/*
 * Starts a settings scenario, an address scenario or both through AppFlags, tracks each one's
 * status in the inherited tracker and passes outcomes on to an AutoConnectEndpoint. The address
 * scenario can end in three ways: its own failure callback, a status string passed to
 * handleStatus, or the 60-second Swing timer handled by TimeoutListener. While that scenario is
 * still INITIAL, a success status or a timeout marks it SUCCESS, stops this runner's timer and
 * calls the listener's startTimer, which hands timing on to the listener.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnectSettings;

import javax.swing.Timer;

/**
 * Scenarios runner for automatic connections. It runs a first scenario with the auto connect settings and a second
 * scenario with an address, one at a time or both at once.
 * 
 */
public class DualScenarioRunner extends ScenarioTracker implements AutoConnectEndpoint {

	/**
	 * Package-private, like secondScenario, so TimeoutListener can read it.
	 */
	AutoConnectEndpoint listener;
	private Scenario firstScenario;
	Scenario secondScenario;
	private Timer timeoutTimer;

	/**
	 * @param listener = the third party object that listens to the scenario in progress
	 */
	public DualScenarioRunner(AutoConnectEndpoint listener) {
		this.listener = listener;
	}

	public void runSecond(String address) {
		// Creation and registration happen under the same lock that handleStatus takes; start() is
		// called after the lock is released.
		synchronized (this) {
			clear();
			secondScenario = AppFlags.getInstance().createAddressScenario(this, address);
			put(secondScenario, ScenarioTracker.Status.INITIAL);
		}
		secondScenario.start();
	}

	public void runFirst(AutoConnectSettings settings) {
		synchronized (this) {
			clear();
			firstScenario = AppFlags.getInstance().createSettingsScenario(this, settings);
			put(firstScenario, ScenarioTracker.Status.INITIAL);
		}
		firstScenario.start();
	}

	final void stopTimer() {
		if (timeoutTimer != null) {
			timeoutTimer.stop();
		}
	}

	@Override
	public void startTimer() {
		if (timeoutTimer == null) {
			// Created once and reused; restart begins the 60000 ms delay again each time
			// startTimer is called.
			timeoutTimer = new Timer(60000, new TimeoutListener(this));
		}
		timeoutTimer.restart();
	}

	public void handleStatus(String status) {

		synchronized (this) {
			if (secondScenario != null) {
				// Only a scenario still in INITIAL reacts, so a status that arrives after success,
				// failure or a timeout is ignored.
				if (get(secondScenario) == ScenarioTracker.Status.INITIAL) {
					if (strings[0].equals(status)
							|| strings[2].equals(status)) {
						// Passes -1 as the failure status; onSecondFailed records FAILED, stops
						// the timer and notifies the listener.
						onSecondFailed(-1);
						// Without earlyExit the method returns here; with it, control also reaches
						// the success check below.
						if (!AutoconnectFlags.earlyExit) {
							return;
						}
					}
					if (strings[1].equals(status)
							|| strings[3].equals(status)) {
						put(secondScenario, ScenarioTracker.Status.SUCCESS);
						stopTimer();
						listener.startTimer();
					}
				}
			}
		}
	}

	/**
	 * Launches first and second scenarios in same time
	 */
	public void runBoth(AutoConnectSettings settings, String address) {
		synchronized (this) {
			clear();
			firstScenario = AppFlags.getInstance().createSettingsScenario(this, settings);
			secondScenario = AppFlags.getInstance().createAddressScenario(this, address);
			put(firstScenario, ScenarioTracker.Status.INITIAL);
			put(secondScenario, ScenarioTracker.Status.INITIAL);
		}
		firstScenario.start();
		secondScenario.start();
	}

	@Override
	public void onSecondFailed(int status) {
		// The tracker is updated and the timer stopped before the listener hears of the failure.
		put(secondScenario, ScenarioTracker.Status.FAILED);
		stopTimer();
		listener.onSecondFailed(status);
	}

	@Override
	public void onFirstDone() {
		put(firstScenario, ScenarioTracker.Status.SUCCESS);
		listener.onFirstDone();
	}

	@Override
	public void onFirstFailed(int status) {
		put(firstScenario, ScenarioTracker.Status.FAILED);
		listener.onFirstFailed(status);
	}

	private static final String[] strings;

	static {
		// Decoded the same way as in AutoconnectModel, but with a different cycle of five keys.
		String[] encoded = new String[] { "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] c = encoded[n].toCharArray();
			for (int j = 0; j < c.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 36;
				}
				c[j] ^= key;
			}
			strings[n] = new String(c).intern();
		}
	}

}
