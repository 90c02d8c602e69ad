/*
 * Runs two scenarios in sequence, passes each callback on to the wrapped AutoConnectSource and
 * records each scenario's outcome in the inherited tracker. start creates the first scenario
 * through AppFlags. Only onFirstDone runs the stored hardware steps and then starts the second
 * scenario, so a failed first scenario ends the chain.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnectSettings;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStep;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChainedScenario extends ScenarioTracker implements AutoConnectSource {

	private AutoConnectSource listener;
	private Scenario firstScenario;
	private Scenario secondScenario;
	private List<HwStep> steps;

	public ChainedScenario(AutoConnectSource listener, HwStep... steps) {
		boolean earlyExit = AutoconnectFlags.earlyExit;
		// Steps are copied into a copy-on-write list; with earlyExit set, only the first argument
		// is kept.
		this.steps = new CopyOnWriteArrayList<HwStep>();
		this.listener = listener;
		for (HwStep step : steps) {
			this.steps.add(step);
			if (earlyExit) {
				break;
			}
		}
	}

	/**
	 * Starts the first scenario
	 */
	public void start() {
		// clear() drops statuses left by an earlier run before the new first scenario is
		// registered as INITIAL.
		clear();
		firstScenario = AppFlags.getInstance().createListenerScenario(this);
		put(firstScenario, ScenarioTracker.Status.INITIAL);
		firstScenario.start();

	}

	private void startSecondScenario() {
		secondScenario = AppFlags.getInstance().createTargetScenario(this);
		put(secondScenario, ScenarioTracker.Status.INITIAL);
		secondScenario.start();
	}

	@Override
	public void onFirstFailed(int status) {
		// The listener is told before the tracker records FAILED, the reverse of the order used in
		// DualScenarioRunner.
		listener.onFirstFailed(status);
		put(firstScenario, ScenarioTracker.Status.FAILED);
	}

	@Override
	public void onFirstDone() {
		boolean earlyExit = AutoconnectFlags.earlyExit;
		listener.onFirstDone();
		put(firstScenario, ScenarioTracker.Status.SUCCESS);
		// Steps run synchronously in argument order on the thread that reported success, before
		// the second scenario starts; with earlyExit set, only the first step runs.
		for (HwStep step : steps) {
			step.execute();
			if (earlyExit) {
				break;
			}
		}
		startSecondScenario();
	}

	@Override
	public void onSecondFailed(int status) {
		listener.onSecondFailed(status);
		put(secondScenario, ScenarioTracker.Status.FAILED);
	}

	/**
	 * Progress, error, view and settings callbacks go straight to the listener without touching
	 * the tracker.
	 */
	@Override
	public void notifyProgress(int percentage) {
		listener.notifyProgress(percentage);
	}

	@Override
	public void notifyError(int percentage) {
		listener.notifyError(percentage);
	}

	@Override
	public void clearView() {
		listener.clearView();
	}

	@Override
	public void onAutoconnectChange(AutoConnectSettings settings) {
		listener.onAutoconnectChange(settings);
	}

	@Override
	public void onSecondDone(AutoConnectSettings settings) {
		listener.onSecondDone(settings);
		put(secondScenario, ScenarioTracker.Status.SUCCESS);
	}
}
