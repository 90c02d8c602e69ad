/*
 * Drives the saving of logs and snapshots. A dialog starts it through runSave, or the snapshot
 * framework starts it through save, cancel and stopProcess. save runs performSave on a new thread,
 * and performSave either copies the last saved log file to the requested folder or starts a
 * scenario whose task reports back. reportProgress, reportError, finishSave and completeSave
 * update a shared progress counter and, in listener mode, forward messages to the stored listener.
 * The saving, cancelling and aborted flags, the mode and two sixty-second timers are shared
 * between the caller's thread and the save thread. A lost connection releases any pending
 * operation and closes the dialog.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.common.component.StringUtil;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogHandler;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotTypes;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Acts as the dialog's controller and as a snapshot saver, and listens for connection events so
 * that an interruption can end a pending save.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class SnapshotController extends BaseController implements SnapshotSaver, ConnectionListener {
	private LogSaveDialog view = null;
	private SaveStateHandler stateHandler = null;
	private TechLogHandler saveTask = null;
	private String title = null;
	private MessageBundle localizer = BundleFactory.getInstance().getBundle(getClass());
	// Holds one localized task name, which getSavingTasks returns for every level.
	private List savingTasks = null;
	// Rebuilt on every save run. It is stopped by finishSave, completeSave, abortSave, stopProcess
	// and the listener-mode paths of performSave.
	private Timer saveTimer = null;
	private Timer cancelTimer = null;
	private Thread saveThread;
	private SnapshotListener listener = null;
	// Cleared at the start of each save thread and set by completeSave or when no saved log is
	// available. It ends the save loop and silences the save timer's message.
	private boolean aborted = false;
	private String path = null;
	private static final int TIMEOUT_MILLIS = 60000;// 60 seconds
	private Logger logger = Logger.getLogger(getClass());
	public static final int MODE_LISTENER = 1;
	public static final int MODE_FILE = 2;
	private boolean saving = false;
	private boolean cancelling = false;
	// Counts reported logs, failed ones included, and is reset to 0 by finishSave, completeSave
	// and abortSave.
	private int progress = 0;
	private int mode = MODE_FILE;
	private Scenario saveOperation = null;
	// Cleared by runSave and set by reportError, so completeSave chooses the failure message when
	// any log in the run failed.
	private boolean failed = false;
	// Built once at class load from the fixed key. Entries are picked by index throughout the
	// class as log text and bundle keys.
	private static final String[] strings = decode(new String[] { "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "" }, 121, 78, 91, 74, 69);

	/**
	 * Decode obfuscated string constants with a repeating five value XOR key
	 */
	private static String[] decode(String[] values, int key0, int key1,
			int key2, int key3, int key4) {
		String[] decoded = new String[values.length];
		for (int index = 0; index < values.length; index++) {
			char[] chars = values[index].toCharArray();
			for (int position = 0; position < chars.length; position++) {
				int key;
				// The key repeats every five characters. For example, position 7 gives 7 % 5 = 2,
				// so key2 is used.
				switch (position % 5) {
				case 0:
					key = key0;
					break;
				case 1:
					key = key1;
					break;
				case 2:
					key = key2;
					break;
				case 3:
					key = key3;
					break;
				default:
					key = key4;
					break;
				}
				chars[position] = (char) (chars[position] ^ key);
			}
			// The result is interned, so equal decoded texts share one instance.
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}

	/**
	 * Create default file
	 */
	private File ensureFile(String path) throws Exception {
		// The file name comes from the bundle. An existing file is kept as it is, and performSave
		// then overwrites its contents through a FileOutputStream.
		File file = new File(path + File.separator + this.localizer.getString(strings[14]));
		try {
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
		} catch (Exception error) {
			throw error;
		}
		return file;
	}

	/**
	 * Set save progress
	 */
	private void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * Get save progress
	 */
	private int getProgress() {
		return this.progress;
	}

	/**
	 * Constructor
	 */
	public SnapshotController(String title, JFrame parent) {
		// The test flag is read before the dialog is built. When the debug level is non-zero, the
		// flag ends up as the inverse of that earlier value.
		boolean test = LogSaveDialog.testMode;
		this.title = title;
		this.view = new LogSaveDialog(this, parent);
		setView(this.view);
		this.stateHandler = new SaveStateHandler(this.view, this);
		this.savingTasks = new ArrayList();
		this.savingTasks.add(this.localizer.getString(strings[37]));
		ConnectionRegistry.addListener(this);
		this.view.initialize();
		if (BaseDialog.debugLevel != 0) {
			LogSaveDialog.testMode = !test;
		}
	}

	/**
	 * Show view
	 */
	public final void showView(Component frame) {
		Point location = this.view.getLocation();
		// The dialog is centred on the frame only while it still sits at the origin, so a position
		// the user chose is kept across shows.
		if ((location.x == 0) && (location.y == 0)) {
			this.view.setLocationRelativeTo(frame);
		}
		this.view.showDialog();
	}

	protected void setSaving(boolean saving) {
		this.saving = saving;
	}

	protected void setCancelling(boolean cancelling) {
		this.cancelling = cancelling;
	}

	protected boolean isSaving() {
		return this.saving;
	}

	protected boolean isCancelling() {
		return this.cancelling;
	}

	protected boolean isAborted() {
		return this.aborted;
	}

	protected final void runSave(String scenarioId, String savePath, int mode) {
		logger.debug(strings[38] + savePath);
		this.failed = false;
		this.stateHandler.reset();
		this.stateHandler.setMode(mode);
		this.mode = mode;
		// MODE_FILE gets the view handler. Any other mode, or test mode, replaces it with
		// SaveTask, so in test mode file mode also uses SaveTask.
		if (mode == MODE_FILE) {
			this.saveTask = new ViewLogHandler(this.view);
		}
		if ((mode != MODE_FILE) || LogSaveDialog.testMode) {
			this.saveTask = new SaveTask(this);
		}
		// The state handler is enabled before the scenario starts, so its state listener sees the
		// whole run.
		setStateEnabled(true);
		// Remembered so that a later AVAILABLE_DATA request can copy this file.
		this.path = savePath;
		List snapshotModules = ((PSnapshotServiceImpl) PoseidonRuntime.getInstance().getService(
				PSnapshotServiceImpl.class)).getSnapshotModules();
		// The scenario is asked to stop first only when the view registry is inactive.
		boolean stopBeforeSave = !ViewRegistry.isActive();
		this.saveOperation = AppFlags.getInstance().createScenario(this.saveTask,
				CoreUtils.createStateListener(this.stateHandler), scenarioId, savePath,
				snapshotModules, stopBeforeSave);
		this.saveOperation.start();
	}

	/**
	 * Generating logs is finished
	 */
	protected final void finishSave() {
		logger.debug(strings[23] + getProgress() + strings[24]);
		this.saveOperation = null;
		setSaving(false);
		setProgress(0);
		// In listener mode saveTimer must already exist; save creates it before performSave can
		// reach runSave.
		if (this.mode == MODE_LISTENER) {
			this.saveTimer.stop();
			if ((this.cancelTimer != null) && this.cancelTimer.isRunning()) {
				this.cancelTimer.stop();
			}
			this.listener.showMessage(this.localizer.getString(strings[22]), 4,
					isLocalisationRequired());
			this.listener.saveFinished(this);
		}
	}

	/**
	 * Log was saved
	 */
	protected final void reportProgress() {
		logger.debug(strings[6] + getProgress() + strings[4]);
		// The counter is incremented before formatting, so the first report shows 1. For example,
		// progress 0 becomes 1, and the message is the label, a space and the pattern filled with
		// "1".
		setProgress(getProgress() + 1);
		String label = this.localizer.getString(strings[5]);
		String message = label
				+ " "
				+ StringUtil.format(strings[3],
						String.valueOf(getProgress()));
		logger.debug(strings[7] + message + strings[2]);
		if (this.mode == MODE_LISTENER) {
			this.listener.showProgress(label, message);
		}
	}

	/**
	 * Error occured
	 */
	protected final void reportError() {
		logger.debug(strings[13] + getProgress() + strings[11]);
		// Counts like reportProgress, but also marks the run as failed for completeSave.
		this.failed = true;
		setProgress(getProgress() + 1);
		String label = this.localizer.getString(strings[8]);
		String message = label
				+ " "
				+ StringUtil.format(strings[9],
						String.valueOf(getProgress()));
		logger.debug(strings[12] + message + strings[10]);
		if (this.mode == MODE_LISTENER) {
			this.listener.showProgress(label, message);
		}
	}

	/**
	 * Complete saving
	 */
	protected final void completeSave() {
		logger.debug(strings[19]);
		this.saveOperation = null;
		// Setting aborted ends the loop in save and stops the save timer's warnings.
		this.aborted = true;
		setProgress(0);
		if (this.mode == MODE_LISTENER) {
			this.saveTimer.stop();
			if (this.failed) {
				this.listener.showMessage(this.localizer.getString(strings[20]),
						4, isLocalisationRequired());
				// In test mode a failed run shows the success message as well, after the failure
				// message.
				if (LogSaveDialog.testMode) {
					this.listener.showMessage(this.localizer.getString(strings[18]),
							3, isLocalisationRequired());
				}
			} else {
				this.listener.showMessage(this.localizer.getString(strings[18]),
						3, isLocalisationRequired());
			}
			this.listener.saveFinished(this);
		}
	}

	/**
	 * Release run scenario
	 */
	protected final void releaseSaveOperation() {
		// With nothing to release this only logs, so a repeated call changes no state.
		if (this.saveOperation == null) {
			logger.error(strings[41]);
			return;
		}
		this.saveOperation.release();
		this.saveOperation = null;
		logger.debug(strings[40]);
	}

	protected final String getTitle() {
		return this.title;
	}

	protected final boolean hasPendingState() {
		return this.stateHandler.isPending();
	}

	protected final void setStateEnabled(boolean enabled) {
		this.stateHandler.setEnabled(enabled);
	}

	final void performSave(String path, SnapshotListener listener,
			SnapshotTypes.Level level) {
		boolean test = LogSaveDialog.testMode;
		logger.debug(strings[36]);
		String separator = System.getProperty("file.separator");
		String pathSeparator = separator;
		if (path.endsWith("") || path.endsWith("")) {
			pathSeparator = "";
		}
		// The localized folder name is appended to the caller's path before any level is handled.
		path += pathSeparator + this.localizer.getString(strings[31]);
		// Forces listener mode, so every callback in this run notifies the listener.
		this.mode = MODE_LISTENER;
		if (level == SnapshotTypes.Level.AVAILABLE_DATA) {
			// Copies the last saved file instead of generating new logs.
			boolean unavailable = !this.stateHandler.hasSavedLog();
			if (!unavailable) {
				// A path without a separator is treated as relative. For example, "log.zip"
				// becomes user.dir, a separator and "log.zip".
				if (!this.path.contains(separator)) {
					this.path = System.getProperty("user.dir")
							+ separator + this.path;
				}
				final File previousFile = new File(this.path);
				if (previousFile.exists()) {
					FileInputStream fis = null;
					FileOutputStream fos = null;
					FileChannel source = null;
					FileChannel destination = null;
					try {
						File userFile = ensureFile(path);
						fis = new FileInputStream(previousFile);
						fos = new FileOutputStream(userFile);
						source = fis.getChannel();
						destination = fos.getChannel();
						// Copies the whole source, from position 0 to its size, into the target
						// file.
						destination.transferFrom(source, 0, source.size());
						if (this.mode == MODE_LISTENER) {
							this.saveTimer.stop();
							listener.showMessage(this.localizer.getString(strings[18]),
									3, isLocalisationRequired());
							listener.saveFinished(this);
						}
					} catch (Exception e) {
						e.printStackTrace();
						this.logger.error(strings[30]);
						if (this.mode == MODE_LISTENER) {
							this.saveTimer.stop();
							listener.showMessage(this.localizer.getString(strings[29]),
									4,
									isLocalisationRequired());
							listener.saveFinished(this);
						}
					} finally {
						// Resources close in reverse order, each one quietly, so a failure in one
						// close does not skip the others.
						FileUtil.closeQuietly(destination);
						FileUtil.closeQuietly(source);
						FileUtil.closeQuietly(fos);
						FileUtil.closeQuietly(fis);
					}
				}
				// After a normal copy this is false, so the listener is not told twice. In test
				// mode the unavailable message always follows.
				unavailable = test || !previousFile.exists();
			}
			if (unavailable) {
				this.logger.debug(strings[28]);
				// Marks the run as aborted so the loop in save stops.
				this.aborted = true;
				if (this.mode == MODE_LISTENER) {
					this.saveTimer.stop();
					listener.showMessage(this.localizer.getString(strings[32]),
							3, isLocalisationRequired());
					listener.saveFinished(this);
				}
			}
		}
		// ALL_DATA and MOST_IMPORTANT_DATA each start a new asynchronous scenario, with its own id
		// and file name under path.
		if (level == SnapshotTypes.Level.ALL_DATA) {
			runSave(strings[33], path + File.separator
					+ this.localizer.getString(strings[35]), MODE_LISTENER);
		}
		if (level == SnapshotTypes.Level.MOST_IMPORTANT_DATA) {
			runSave(strings[27], path + File.separator
					+ this.localizer.getString(strings[26]), MODE_LISTENER);
		}
		// Clearing saving makes the loop in save exit after this single pass.
		setSaving(false);
	}

	final void abortSave(SnapshotListener listener) {
		this.logger.debug(strings[21]);
		// The operation is released before the flags are reset. Clearing cancelling ends the loop
		// in cancel after one call.
		releaseSaveOperation();
		setSaving(false);
		setCancelling(false);
		setProgress(0);
		if (this.mode == MODE_LISTENER) {
			this.saveTimer.stop();
			if (this.cancelTimer != null) {
				this.cancelTimer.stop();
			}
			listener.saveCancelled(this);
		}
	}

	@Override
	public Collection getSavingTasks(SnapshotTypes.Level level) {
		// Returns the field itself for every level.
		return this.savingTasks;
	}

	@Override
	public void save(final String path,
			final SnapshotTypes.Level level, final SnapshotListener listener) {
		this.logger.debug(strings[0]);
		// The listener is told before any work starts. The work then runs on a new thread, so save
		// returns at once.
		listener.showTimedMessage(this.localizer.getString(strings[1]), 7,
				90000, false);
		this.saveThread = new Thread() {
			@Override
			public void run() {
				boolean test = LogSaveDialog.testMode;
				SnapshotController.this.saving = true;
				SnapshotController.this.aborted = false;
				// Stops the timer left from an earlier run before replacing it.
				stopTimer(SnapshotController.this.saveTimer);
				SnapshotController.this.saveTimer = new Timer(
						TIMEOUT_MILLIS, new ActionListener() {
							private final String[] messages = decode(
									new String[] { "", "" }, 23, 25, 63, 32, 113);

							@Override
							public void actionPerformed(ActionEvent anEvent) {
								// A Swing Timer repeats by default, so this warning recurs every
								// sixty seconds until the run is aborted or the timer is stopped.
								if (!SnapshotController.this.aborted) {
									SnapshotController.this.logger
											.debug(messages[1]);
									listener
											.showMessage(
													SnapshotController.this.localizer
															.getString(messages[0]),
													5,
													isLocalisationRequired());
								}
							}
						});
				SnapshotController.this.saveTimer.start();
				// Stored so that finishSave, completeSave and the progress reports can reach this
				// listener.
				SnapshotController.this.listener = listener;
				while (SnapshotController.this.isSaving()
						&& !SnapshotController.this.aborted) {// NOPMD
					SnapshotController.this.performSave(path, listener, level);
					if (test) {
						break;
					}
				}
			}
		};
		this.saveThread.start();
	}

	@Override
	public void cancel(final SnapshotListener listener) {
		boolean test = LogSaveDialog.testMode;
		this.logger.debug(strings[39]);
		// Nothing is cancelled once a run has completed or found no data.
		if (isAborted()) {// NOPMD
			return;// NOPMD
		}
		this.cancelling = true;
		stopTimer(this.cancelTimer);
		this.cancelTimer = new Timer(TIMEOUT_MILLIS, new ActionListener() {
			private final String[] messages = decode(new String[] { "", "" },
					49, 21, 118, 24, 113);

			@Override
			public void actionPerformed(ActionEvent anEvent) {
				if (isCancelling()) {
					SnapshotController.this.logger.debug(messages[1]);
					listener.showMessage(
							SnapshotController.this.localizer.getString(messages[0]),
							5, isLocalisationRequired());
				}
			}
		});
		this.cancelTimer.start();
		// Runs on the caller's thread. abortSave clears cancelling, so normally only one pass
		// runs.
		while (isCancelling()) {
			abortSave(listener);
			if (test) {
				return;
			}
		}
	}

	/**
	 * Stop certain timer
	 */
	private void stopTimer(Timer timer) {
		// Null-safe and stops only a running timer.
		if ((timer != null) && timer.isRunning()) {
			timer.stop();
		}
	}

	@Override
	public int getSavingPriority() {
		return 0;
	}

	@Override
	public boolean isLocalisationRequired() {
		return false;
	}

	@Override
	public void stopProcess(int type) {
		boolean test = LogSaveDialog.testMode;
		// Type 13 stops the save timer and clears saving, ending the save loop. Outside test mode
		// it returns; in test mode it falls through to the final log.
		if (type == 13) {
			this.logger.debug(strings[15]);
			if (this.saveTimer != null) {
				this.saveTimer.stop();
			}
			setSaving(false);
			if (!test) {// NOPMD
				return;// NOPMD
			}
		}
		// Type 14 clears cancelling, and clears saving only while the save thread is alive.
		// Outside test mode both branches return; in test mode only a running save timer reaches
		// the final log.
		if (type == 14) {
			this.logger.debug(strings[17]);
			if (this.cancelTimer != null) {
				this.cancelTimer.stop();
			}
			setCancelling(false);
			if ((this.saveThread != null) && this.saveThread.isAlive()) {
				setSaving(false);
			}
			if ((this.saveTimer != null) && this.saveTimer.isRunning()) {
				this.saveTimer.stop();
				if (!test) {// NOPMD
					return;// NOPMD
				}
			} else {
				return;// NOPMD
			}
		}
		this.logger.debug(strings[16] + type);
	}

	@Override
	public final void connectionAborted() {
	}

	@Override
	public final boolean connectionInterrupted(ConnectionEvent event) {
		// A pending operation is released before the dialog closes.
		if (hasPendingState()) {
			releaseSaveOperation();
		}
		this.view.closeWindow();
		return true;
	}

	@Override
	public final void connectionResumed() {
	}
}
