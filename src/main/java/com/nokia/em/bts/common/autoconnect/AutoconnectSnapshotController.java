package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.ActionAware;
import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.AutoconnectionParametersAction;
import com.nokia.em.bts.common.action.impl.AutoconnectionRegistrationAction;
import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnectSettings;
import com.nokia.em.bts.rp.master.snapshot.PlugInSnapshot;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProgressListener;
import com.nokia.em.bts.rp.master.tool.XmlUtil;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.AbstractController;
import com.nokia.em.poseidon.services.snapshot.plugin.SnapshotPlugin;
import com.nokia.em.poseidon.util.file.FileUtil;
import com.nokiasiemens.widgets.progress.models.ProgressItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This controller is responsible for showing progress against saving and
 * collecting information in to reports on supported plug-in snapshots.
 */
public class AutoconnectSnapshotController extends AbstractController implements ActionAware,
		PlugInSnapshot, AutoConnectSource, ConnectionListener {

	private final static int timeoutMillis = 20 * 1000; // 20
														// sec
														// timeout

	/**
	 * Encoded string table, decoded when the class is loaded.
	 */
	private static final String[] strings;

	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", ""};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i], 16, 116, 14, 19, 46);
		}
	}

	private MessageBundle localizer;

	private List savingTasks;

	private Timer cancelTimer = null;

	private Timer saveTimer = null;

	private Thread saveThread = null;

	private Thread cancelThread = null;

	private volatile boolean saveFinished = false;

	private volatile boolean saving = false;

	private volatile boolean cancelling = false;

	private Logger logger;

	/**
	 * The main visual component for this controller.
	 */
	AutoconnectView progressView;

	/**
	 * State of the procedure that the view shows.
	 */
	private AutoconnectState autoconnectState;

	private String defaultStatus = strings[6];

	/**
	 * The status strings list
	 */
	private String firstStepLabel = strings[5];
	private String secondStepLabel = strings[8];
	private String thirdStepLabel = strings[7];
	private String fourthStepLabel = strings[4];
	private String lastStepLabel = strings[3];

	private Map stepLabels;

	private ChainedScenario autoconnectHelper = null;

	/**
	 * XORs each character of the text with the five key values in turn.
	 */
	private static String decode(String text, int key0, int key1, int key2,
			int key3, int key4) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0 :
					key = key0;
					break;
				case 1 :
					key = key1;
					break;
				case 2 :
					key = key2;
					break;
				case 3 :
					key = key3;
					break;
				default :
					key = key4;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public Map createLabelMap() {
		Map labels = new HashMap();
		labels.put(ProgressModel.FIRST_STEP, firstStepLabel);
		labels.put(ProgressModel.SECOND_STEP, secondStepLabel);
		labels.put(ProgressModel.THIRD_STEP, thirdStepLabel);
		labels.put(ProgressModel.FOURTH_STEP, fourthStepLabel);
		labels.put(ProgressModel.LAST_STEP, lastStepLabel);

		return labels;
	}

	public AutoconnectSnapshotController() {
		logger = Logger.getLogger(getClass());
		localizer = BundleFactory.getInstance().getBundle(getClass());
	}

	public void init() {
		AutoconnectionRegistrationAction registrationAction = ActionRegistry
				.getRegisteredAction(AutoconnectionRegistrationAction.class);
		ParametersHandler parametersAction = ActionRegistry
				.getAction(AutoconnectionParametersAction.class);

		autoconnectHelper = new ChainedScenario(this, registrationAction, parametersAction);

		stepLabels = createLabelMap();
		autoconnectState = new AutoconnectState();
		setModel(autoconnectState);
		progressView = new AutoconnectView(this);
		setView(progressView);
		ConnectionRegistry.addListener(this);
		((AutoconnectState) getModel()).initialize();
		savingTasks = new ArrayList();
		savingTasks.add(localizer.getString(strings[2]));

		AppFlags.getInstance().register(this);

		if (AppFlags.getInstance().isEnabled()) {
			loadConfig();
		}
	}

	@Override
	public void activate() {
		setActive(true);
	}

	@Override
	public void dispose() {
		super.dispose();
		setView(null);
		((AutoconnectState) getModel()).clear();
		setModel(null);
	}

	public boolean isViewActive() {
		final AutoconnectView view = (AutoconnectView) getView();
		return view != null && view.isActive();
	}

	public void refreshView() {
		final AutoconnectView view = (AutoconnectView) getView();
		if (view != null) {
			view.refresh();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection getSavingTasks(SnapshotPlugin plugin) {
		return savingTasks;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void save(final String path, SnapshotPlugin plugin,
			final SnapshotProgressListener snapshot) {

		snapshot.startProgress(localizer.getString(strings[38]), 7,
				15000, false);

		saveThread = new Thread() {
			@Override
			public void run() {
				saving = true;
				saveFinished = false;

				// do the correct thing when the savingTimer completes its
				// task...
				saveTimer = new Timer(timeoutMillis, new ActionListener() {

							private final String label = decode("", 116, 55, 52, 97, 51);

							@Override
							public void actionPerformed(ActionEvent e) {
								snapshot.updateProgress(localizer
										.getString(label), 5,
										isLocalisationRequired());

							}
						});
				saveTimer.start();
				while (saving) {
					runSave(path, snapshot);
				}
			}
		};
		saveThread.start();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cancel(final SnapshotProgressListener snapshot) {
		if (!saveFinished) {
			cancelThread = new Thread() {
				@Override
				public void run() {
					cancelling = true;

					// do the correct thing when the cancellingTimer completes
					// its task...
					cancelTimer = new Timer(timeoutMillis, new ActionListener() {
								private final String label = decode("", 57, 17, 56, 30, 68);

								@Override
								public void actionPerformed(ActionEvent e) {
									snapshot.updateProgress(
											localizer.getString(label),
											5, isLocalisationRequired());
								}
							});

					cancelTimer.start();
					while (cancelling) {
						abortSnapshot(snapshot);
					}
				}
			};
			cancelThread.start();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getSavingPriority() {
		return 2;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stopProcess(int code) {
		switch (code) {
			case 14 :
				if (cancelTimer != null) {
					cancelTimer.stop();
				}
				cancelling = false;

				if (saveThread != null && saveThread.isAlive()) {
					saving = false;
				}

				// Stop the saving timer if it's still running
				if (saveTimer != null && saveTimer.isRunning()) {
					saveTimer.stop();
				}

				break;

			case 13 :
				if (saveTimer != null) {
					saveTimer.stop();
				}
				saving = false;
				break;

			default :
				logger.debug(strings[39]
						+ code);
				break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isLocalisationRequired() {

		return false;
	}

	private void abortSnapshot(SnapshotProgressListener snapshot) {
		saving = false;
		cancelling = false;
		if (saveTimer != null) {
			saveTimer.stop();
		}
		cancelTimer.stop();
		snapshot.cancelCompleted(this);
	}

	private void runSave(String path, SnapshotProgressListener snapshot) {
		if (saving) {
			writeReport(path);

			saveFinished = true;
			saveTimer.stop();
			snapshot.updateProgress(
					localizer.getString(strings[33]),
					3, isLocalisationRequired());

			logger
					.debug(strings[32]);
			snapshot.saveCompleted(this);
		}
		saving = false;
	}

	/**
	 * Writes the status of the progress view out to a report file to the path
	 * specified.
	 * 
	 * @param path
	 *            The path the report will be written to
	 */
	private void writeReport(String path) {

		OutputStreamWriter writer = null;
		if (!path.endsWith("")
				&& !path.endsWith("")) {
			path += File.separator;
		} else {
			path += "";
		}
		path += localizer
				.getString(strings[19]);
		File dir = new File(path);
		if (!dir.mkdir()) {
			logger
					.error(strings[21]
							+ path);
		}

		File file = new File(path + File.separator
				+ localizer.getString(strings[24]));

		try {
			writer = new OutputStreamWriter(new FileOutputStream(file));

			// build up the text that will make up the report file
			StringBuilder statusText = new StringBuilder();
			statusText.append(strings[15]);
			statusText.append(strings[18]);
			statusText.append(strings[23]);

			// get the progress keys and their corresponding statuses
			Iterator it = progressView.getProgressModel().getProgressItems().iterator();
			while (it.hasNext()) {
				ProgressItem item = (ProgressItem) it
						.next();

				int type = item.getType();
				String key = item.getKey(); // progress key
				String itemLabel = item.getLabel();

				String message = statusText(type);

				if (localizer.getString(strings[12])
						.equals(itemLabel)
						|| localizer
								.getString(strings[22])
								.equals(itemLabel)
						|| localizer
								.getString(strings[13])
								.equals(itemLabel)
						|| (localizer
								.getString(strings[17])
								.equals(itemLabel)
						&& type != ProgressItem.PENDING)) {
					statusText.append(buildLabel(key, itemLabel));
				} else if (message != null && !"".equals(message)) {

					// process the type...ok, ok a special case
					switch (type) {
						case 6 :
							statusText.append(buildLabel(key, message));

							break;
						default :
							if (key.equals(ProgressModel.FIRST_STEP)
									|| key.equals(ProgressModel.THIRD_STEP)) {

								statusText.append(buildLabel(key, message));
							}
							break;
					}
				}
			}

			statusText.append(strings[16]);
			statusText.append(strings[14]);

			writer.write(statusText.toString());
			writer.flush();
		} catch (Exception e) {
			logger.debug(strings[20]
					+ e.getMessage());
		} finally {
			if (null != writer) {
				FileUtil.close(writer);
			}
		}
	}

	/**
	 * Selects the status text based on the <code>type<code> param. The status
	 * text makes up the meat of the report file.
	 * 
	 * @param type
	 *            The progress item type that denotes what type of text
	 *            to return.
	 * @return The localised status text
	 */
	private String statusText(int type) {
		String message;

		switch (type) {
			case ProgressItem.COMPLETED :
			case ProgressItem.FAILED :
				message = localizer.getString(strings[36]);
				break;
			case ProgressModel.DISABLED :
				message = localizer.getString(strings[35]);
				break;
			case 6 :
				message = localizer.getString(strings[37]);
				break;
			default :
				message = "";
		}

		return message;
	}

	/**
	 * Finds a key for the specified value. Its a little dirty as it assumes
	 * there is only ever going to be one value so the first key it finds is
	 * often the only one.
	 * 
	 * @param value
	 *            The value to find the key for
	 * @return The key
	 */
	private String findKeyByValue(String value) {
		String foundKey = "";
		Set allEntries = stepLabels.entrySet();

		if (allEntries != null) {
			Iterator iterator = allEntries.iterator();
			while (iterator.hasNext()) {
				Map.Entry mapEntry = (Map.Entry) iterator.next();

				Object key = mapEntry.getKey();
				Object itsValue = mapEntry.getValue();
				if (value.equals(itsValue.toString())) {
					foundKey = key.toString();
					break;
				}
			}
		}

		return foundKey;
	}

	/**
	 * Builds the text for the progress item for the provide key and text.
	 * 
	 * @param key
	 *            The key of the key to be added
	 * @param text
	 *            The text of the progress item
	 * @return The text to be added to the report file or configuration file
	 */
	private String buildLabel(String key, String text) {
		String label = stepLabels.get(key).toString();

		return new StringBuilder().append("").append(label).append("").append(text).append(strings[25]).append(label).append(strings[26]).toString();
	}

	private void loadConfig() {

		String delimiter = System.getProperty("file.separator");

		Element element = XmlUtil.readRootElement(AppFlags.getInstance().getWorkingDirectory().getPath()
				+ delimiter
				+ localizer
						.getString(strings[10])
				+ delimiter
				+ localizer.getString(strings[9]));

		if (element == null) {
			return;
		}

		for (int i = 0; i < element.getChildNodes().getLength(); i++) {
			Node node = element.getChildNodes().item(i);

			if (defaultStatus.equals(node.getNodeName())) {
				for (int k = 0; k < node.getChildNodes().getLength(); k++) {
					Node childNode = node.getChildNodes().item(k);
					applyNode(progressView.getProgressModel(), childNode);
				}
			}
		}
	}

	private void applyNode(ProgressModel model, Node node) {
		String buttonText = node.getTextContent();
		String progressTextKey = findKeyByValue(node.getNodeName());

		if (localizer.getString(strings[29]).equals(
				buttonText)) {
			applyState(model, progressTextKey, true, AutoconnectState.Status.COMPLETED);
			return;
		}

		if (localizer.getString(strings[30])
				.equals(buttonText)) {
			applyState(model, progressTextKey, false, AutoconnectState.Status.FAILED);
			return;
		}

		if (localizer
				.getString(strings[31]).equals(
						buttonText)) {
			autoconnectState.setStatus(AutoconnectState.Status.STOPPING);
			return;
		}

		if (localizer.getString(strings[27])
				.equals(buttonText)) {
			applyState(model, progressTextKey, true, AutoconnectState.Status.STOPPED);
			return;
		}

		if (localizer.getString(strings[28])
				.equals(buttonText)) {
			model.resetItem(progressTextKey);
		}
	}

	private boolean isLastKey(String key) {
		return (ProgressModel.LAST_STEP.equals(key));
	}

	/**
	 * Update the progress model and the progress view
	 * 
	 * @param model
	 *            The model to be updated.
	 * @param key
	 *            The key of the item to be updated.
	 * @param enabled
	 *            The enabled flag for the progress item.
	 * @param state
	 *            The {@link AutoconnectState.Status} value.
	 */
	private void applyState(ProgressModel model, String key, boolean enabled,
			AutoconnectState.Status state) {
		model.setItemEnabled(key, enabled);

		if (isLastKey(key)) {
			autoconnectState.setStatus(state);
		}
	}

	public void startAutoconnection() {
		progressView.getProgressModel().start();
		autoconnectState.setStatus(AutoconnectState.Status.RUNNING);
		autoconnectHelper.start();
	}

	public void stopAutoconnection() {
		autoconnectHelper.stop();
	}

	@Override
	public void connectionAborted() throws Exception {

	}

	@Override
	public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
		return true;
	}

	@Override
	public void connectionResumed() throws Exception {
		autoconnectState.setConnected(true);

	}

	@Override
	public void notifyProgress(final int percentage) {
		ViewRegistry.publish(strings[0], null, false);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				AutoconnectView view = AutoconnectSnapshotController.this.progressView;

				int count = view.getProgressModel().getProgressItemCount() - 1;
				String progressKey = view.getProgressModel().getProgressItemKeyAtIndex(count);

				// the process has now finished
				if (percentage == 100) {
					AutoconnectSnapshotController.this.autoconnectState.setStatus(AutoconnectState.Status.COMPLETED);
				}

				// apply %age completed to the currently showing item
				view.getProgressModel().setPercentageComplete(progressKey,
						percentage);
			}
		});
	}

	@Override
	public void clearView() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				progressView.getProgressModel().removeAllProgressItems();
			}
		});
	}

	@Override
	public void notifyError(final int percentage) {
		if (autoconnectHelper.isRunning()) {
			ViewRegistry.publish(
					strings[34], null, false);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					AutoconnectView view;
					view = AutoconnectSnapshotController.this.progressView;

					int count = view.getProgressModel().getProgressItemCount() - 1;
					String progressKey = view.getProgressModel()
							.getProgressItemKeyAtIndex(count);

					view.getProgressModel().setItemEnabled(progressKey, false);

					AutoconnectSnapshotController.this.autoconnectState.setStatus(AutoconnectState.Status.STOPPING);
					AutoconnectSnapshotController.this.autoconnectState.setStatus(AutoconnectState.Status.FAILED);
				}
			});
		}
	}

	@Override
	public void onAutoconnectChange(AutoConnectSettings settings) {
		if (autoconnectHelper.isRunning()) {
			ViewRegistry.publish(strings[1], null, false);
			// Refresh the view from within the AWT event dispatch thread
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					refreshView();
				}
			});
		}
		((ParametersHandler) ActionRegistry.getAction(AutoconnectionParametersAction.class)).applySettings(settings);
	}
}
