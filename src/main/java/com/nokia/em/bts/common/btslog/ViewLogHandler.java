package com.nokia.em.bts.common.btslog;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogHandler;

/**
 * Shows the station's progress of a log save in the dialog's table: each file queued, in progress, done or
 * failed, the station stopping its recording and the archive being finished.
 */
class ViewLogHandler implements TechLogHandler {
	private final LogSaveDialog dialog;
	private final Set<String> unfinished = new LinkedHashSet<String>();
	private final Logger logger = Logger.getLogger(getClass());

	ViewLogHandler(LogSaveDialog dialog) {
		this.dialog = dialog;
	}

	/** Runs the dialog's update on the Swing event thread, in the order of the station's reports. */
	private void onEdt(Runnable update) {
		if (SwingUtilities.isEventDispatchThread()) {
			update.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(update);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			logger.error(dialog, e.getCause());
		}
	}

	@Override
	public void recordingStopping(final String name, final int percent) {
		onEdt(new Runnable() {
			@Override
			public void run() {
				if (percent == 0) {
					dialog.setAltRowQueued(name);
				}
				dialog.updateAltProgress(percent);
			}
		});
	}

	@Override
	public void fileQueued(final String file) {
		unfinished.add(file);
		onEdt(new Runnable() {
			@Override
			public void run() {
				dialog.setRowQueued(file);
			}
		});
	}

	@Override
	public void fileStarted(final String file) {
		onEdt(new Runnable() {
			@Override
			public void run() {
				dialog.beginRow(file);
			}
		});
	}

	@Override
	public void fileProgress(String file, final int percent) {
		onEdt(new Runnable() {
			@Override
			public void run() {
				dialog.updateCurrentProgress(percent);
			}
		});
	}

	@Override
	public void fileSaved(String file) {
		unfinished.remove(file);
		onEdt(new Runnable() {
			@Override
			public void run() {
				dialog.setCurrentDone();
			}
		});
	}

	@Override
	public void fileFailed(String file, String reason) {
		unfinished.remove(file);
		onEdt(new Runnable() {
			@Override
			public void run() {
				dialog.setCurrentFailed();
			}
		});
	}

	@Override
	public void archiveProgress(final String archive, final int percent) {
		onEdt(new Runnable() {
			@Override
			public void run() {
				if (dialog.activeRow < 0) {
					dialog.setRunningStatus(archive);
				}
				dialog.updateActiveProgress(percent);
			}
		});
	}

	@Override
	public void archiveSaved(final String archive) {
		onEdt(new Runnable() {
			@Override
			public void run() {
				dialog.setRowCompleted(archive);
			}
		});
	}

	/** When the save was released, the files that the station did not finish get their final (cancelled) status. */
	@Override
	public void archiveAborted(String archive, String reason) {
		if (reason != null) {
			return;
		}
		for (final String file : unfinished) {
			onEdt(new Runnable() {
				@Override
				public void run() {
					dialog.setRowCompleted(file);
				}
			});
		}
		unfinished.clear();
	}
}
