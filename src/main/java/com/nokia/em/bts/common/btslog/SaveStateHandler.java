package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.coreasset.scenario.ScenarioListener;

/**
 * Follows the state of the log-save scenario: whether a save is pending and whether a log was saved, and,
 * when the dialog started the save, its busy, finished, cancelled and failed states.
 */
public class SaveStateHandler implements ScenarioListener {
	private final LogSaveDialog dialog;
	private int mode = SnapshotController.MODE_FILE;
	private boolean enabled;
	private boolean pending;
	private boolean savedLog;

	SaveStateHandler(LogSaveDialog dialog, SnapshotController controller) {
		this.dialog = dialog;
	}

	/** Forgets the state of the save before. */
	void reset() {
		this.pending = false;
		this.enabled = false;
	}

	void setMode(int mode) {
		this.mode = mode;
	}

	/** Follows the save being started: it is pending until its scenario ends. */
	void setEnabled(boolean enabled) {
		this.enabled = enabled;
		this.pending = enabled;
	}

	boolean isPending() {
		return this.pending;
	}

	/** Whether a save has written a log file (the controller keeps its path). */
	boolean hasSavedLog() {
		return this.savedLog;
	}

	private boolean inDialog() {
		return this.enabled && this.mode == SnapshotController.MODE_FILE;
	}

	@Override
	public void scenarioStarted() {
		if (inDialog()) {
			this.dialog.beginSaving();
		}
	}

	@Override
	public void scenarioFinished() {
		this.pending = false;
		this.savedLog = true;
		if (inDialog()) {
			this.dialog.finishSaving();
		}
	}

	@Override
	public void scenarioFailed(String reason) {
		this.pending = false;
		if (inDialog()) {
			this.dialog.showErrorBalloon(reason);
		}
	}

	@Override
	public void scenarioReleased() {
		this.pending = false;
		if (inDialog()) {
			this.dialog.endProgress();
			this.dialog.finishSaving();
		}
	}
}
