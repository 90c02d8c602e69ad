package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.poseidon.frameworks.model.AbstractModel;

/**
 * The state of the autoconnection procedure that the progress view shows: its status. While the procedure runs,
 * the autoconfiguration is running.
 */
public class AutoconnectState extends AbstractModel implements AutoconnectProgress, AutoconfigurationModel {

	public enum Status {
		IDLE, RUNNING, STOPPING, COMPLETED, FAILED, STOPPED
	}

	private volatile Status status = Status.IDLE;

	/** Idle. */
	public void initialize() {
		status = Status.IDLE;
		fireModelChanged(this);
	}

	/** Back to idle. */
	public void clear() {
		initialize();
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
		fireModelChanged(this);
	}

	/** Nothing of the procedure's state follows the connection. */
	public void setConnected(boolean connected) {
	}

	@Override
	public boolean isRunning() {
		return status == Status.RUNNING || status == Status.STOPPING;
	}
}
