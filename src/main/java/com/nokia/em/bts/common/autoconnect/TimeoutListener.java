/*
 * Runs when DualScenarioRunner's timeout timer fires. If the address scenario is still INITIAL, it
 * takes the same steps handleStatus takes for a success status: it marks the scenario SUCCESS,
 * stops the runner's timer and starts the listener's timer.
 */
package com.nokia.em.bts.common.autoconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeoutListener implements ActionListener {
	private final DualScenarioRunner runner;

	TimeoutListener(DualScenarioRunner runner) {
		this.runner = runner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		synchronized (this) {
			// Nothing happens if no address scenario was started or if it has already left
			// INITIAL.
			if (runner.secondScenario != null) {
				if (runner.get(runner.secondScenario) == ScenarioTracker.Status.INITIAL) {
					runner.put(runner.secondScenario, ScenarioTracker.Status.SUCCESS);
					runner.stopTimer();
					runner.listener.startTimer();
				}
			}
		}
	}
}
