package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;

/**
 * The state of the autoconnection procedure that the progress view shows: its status and whether the station is
 * connected. While the procedure runs, the autoconfiguration is running.
 */
public class AutoconnectState extends AbstractModel implements AutoconnectProgress, AutoconfigurationModel {

	public enum Status {
		IDLE, RUNNING, STOPPING, COMPLETED, FAILED, STOPPED
	}

	private volatile Status status = Status.IDLE;
	private volatile boolean connected;

	/** Idle, connected when the program has a station. */
	public void initialize() {
		status = Status.IDLE;
		connected = !AppFlags.getInstance().isOfflineMode();
		fireModelChanged(this);
	}

	/** Back to idle and not connected. */
	public void clear() {
		status = Status.IDLE;
		connected = false;
		fireModelChanged(this);
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
		fireModelChanged(this);
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
		fireModelChanged(this);
	}

	@Override
	public boolean isRunning() {
		return status == Status.RUNNING || status == Status.STOPPING;
	}
}
