package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogHandler;

/**
 * Reports the station's progress of a log save made for a snapshot to the controller: each file saved or
 * failed, and the end of the save.
 */
class SaveTask implements TechLogHandler {
	private final SnapshotController controller;

	SaveTask(SnapshotController controller) {
		this.controller = controller;
	}

	@Override
	public void recordingStopping(String name, int percent) {
	}

	@Override
	public void fileQueued(String file) {
	}

	@Override
	public void fileStarted(String file) {
	}

	@Override
	public void fileProgress(String file, int percent) {
	}

	@Override
	public void fileSaved(String file) {
		controller.reportProgress();
	}

	@Override
	public void fileFailed(String file, String reason) {
		controller.reportError();
	}

	@Override
	public void archiveProgress(String archive, int percent) {
	}

	@Override
	public void archiveSaved(String archive) {
		controller.completeSave();
	}

	/** A failed save ends here; a released one was ended by the cancel that released it. */
	@Override
	public void archiveAborted(String archive, String reason) {
		if (reason != null) {
			controller.finishSave();
		}
	}
}
