package com.nokia.em.bts.common.autoconnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.nokia.em.bts.coreasset.scenario.Scenario;

/**
 * Keeps the status of the scenarios that a runner started: running while one of them has not ended.
 */
public class ScenarioTracker {

	public enum Status {
		INITIAL, SUCCESS, FAILED
	}

	private final Map<Scenario, Status> statuses = new HashMap<Scenario, Status>();

	protected synchronized void clear() {
		statuses.clear();
	}

	protected synchronized void put(Scenario scenario, Status status) {
		statuses.put(scenario, status);
	}

	protected synchronized Status get(Scenario scenario) {
		return statuses.get(scenario);
	}

	public synchronized boolean isRunning() {
		return statuses.containsValue(Status.INITIAL);
	}

	/** Releases the scenarios that have not ended; they count as failed. */
	public void stop() {
		List<Scenario> running = new ArrayList<Scenario>();
		synchronized (this) {
			for (Map.Entry<Scenario, Status> e : statuses.entrySet()) {
				if (e.getValue() == Status.INITIAL && e.getKey() != null) {
					running.add(e.getKey());
					e.setValue(Status.FAILED);
				}
			}
		}
		for (Scenario scenario : running) {
			scenario.release();
		}
	}
}
