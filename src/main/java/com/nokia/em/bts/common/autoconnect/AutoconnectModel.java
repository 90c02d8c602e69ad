/*
 * Holds one site's auto connect settings in two copies: hwState, as last read from the hardware,
 * and expectedState, the user's edited copy that applyHwState and resetExpectedState rebuild from
 * hwState. The node address works the same way: refreshAddress takes address from the shared
 * SiteModel, and pendingAddress holds an uncommitted edit until applyPendingAddress. hasChanges
 * reports whether either pair differs. refresh shows a message on selected connection state
 * changes and then re-reads the address. reset, deactivate, applyHwState, applyPendingAddress,
 * resetExpectedState and refresh end with fireModelChanged, while the plain setters and
 * refreshAddress do not.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.component.StringUtil;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnectSettings;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;

import java.util.Map;

/**
 * Data state of a Node B and its auto connect settings
 * 
 */
public class AutoconnectModel extends com.nokia.em.poseidon.frameworks.model.AbstractModel {

	public static final int SPINNER_MIN = 1;
	public static final int SPINNER_MAX = 30;
	public static final int DEFAULT_STEP = 1;
	public static final int MAX_RETRY_DELAY = 50;
	public static final int MAX_NAME_LENGTH = 128;
	public static final int MIN_PORT = 1;
	public static final int MAX_TEXT_LENGTH = 32;
	public static final int MIN_VLAN_ID = 1;
	public static final int MAX_PORT = 65535;
	public static final int MIN_INDEX = 1;
	public static final int MAX_VLAN_ID = 4094;
	/**
	 * Created lazily by getSpinner and then reused for the life of the model.
	 */
	private com.nokiasiemens.widgets.spinner.SpinnerValueModel spinner;
	private static final String EMPTY = "";
	private AutoConnectSettings hwState;
	private AutoConnectSettings expectedState;
	private ConnectionOptions settings;
	private String address;
	private String pendingAddress;
	/**
	 * Last connection state recorded by notifyConnectionChange; it starts null, so the first
	 * refresh has no previous state to compare against.
	 */
	private String connectionState;

	/**
	 * translator is an instance field initializer, so it is set before this body runs even though
	 * it is declared at the bottom; refreshAddress then reads the node address if a site model is
	 * registered.
	 */
	public AutoconnectModel() {

		hwState = new AutoConnectSettings();
		expectedState = new AutoConnectSettings();
		address = "";
		pendingAddress = "";

		settings = new ConnectionOptions();

		refreshAddress();
	}

	public void reset() {
		hwState.setState(AutoConnectSettings.State.NOT_INITIALIZED);
		expectedState.setState(AutoConnectSettings.State.NOT_INITIALIZED);

		// Rebuilds expectedState from hwState and aligns pendingAddress with address; it fires its
		// own change event, so reset notifies listeners twice.
		resetExpectedState();
		fireModelChanged(this);
	}

	public void deactivate() {
		hwState.setState(AutoConnectSettings.State.INACTIVE);
		expectedState.setState(AutoConnectSettings.State.INACTIVE);

		fireModelChanged(this);
	}

	/**
	 * Returns the spinner model for the UI component
	 */
	public com.nokiasiemens.widgets.spinner.SpinnerValueModel getSpinner() {
		if (spinner == null) {
			spinner = new com.nokiasiemens.widgets.spinner.SpinnerValueModel(SPINNER_MIN, DEFAULT_STEP, SPINNER_MAX, 1);
		}
		return spinner;
	}

	/**
	 * Replaces all current auto connect settings with these in parameter.
	 */
	public void applyHwState(AutoConnectSettings s) {

		// fillDefaults runs on the caller's object, which then becomes hwState itself rather than
		// a copy of it.
		s.fillDefaults();

		this.hwState = s;
		// expectedState is a separate copy so that edits to it can be compared against hwState in
		// hasStateChanged.
		this.expectedState = this.hwState.copy();

		fireModelChanged(this);
	}

	/**
	 * Looks the service up on every call, so callers see the site model the service currently
	 * holds; each caller in this class checks the result for null.
	 */
	public SiteModel getSiteModel() {
		return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
				.getSiteModel(SiteModel.class);
	}

	public void refreshAddress() {
		SiteModel site = getSiteModel();
		if (site != null) {
			if (site.getNodeAddress() != null) {
				// A node address equal to strings[0] is stored as the empty string.
				String newAddress = site.getNodeAddress().equals(strings[0]) ? EMPTY : site.getNodeAddress();
				// A changed address also overwrites pendingAddress, which discards any uncommitted
				// edit.
				if (!newAddress.equals(address)) {
					this.address = newAddress;
					this.pendingAddress = address;
				}
				// When AutoconnectFlags.earlyExit is false the method ends here; when it is true,
				// control falls through to the block below, which clears a non-empty address.
				if (!AutoconnectFlags.earlyExit) {
					return;
				}
			}
			// Reached when the site has no node address, or through the earlyExit path; a
			// non-empty address is reset to empty together with pendingAddress.
			if (!EMPTY.equals(address)) {
				this.address = "";
				this.pendingAddress = this.address;
			}
		}
	}

	public void applyPendingAddress() {
		this.address = this.pendingAddress;
		fireModelChanged(this);
	}

	public AutoConnectSettings getExpectedState() {
		return expectedState;
	}

	public void setExpectedState(AutoConnectSettings expectedState) {
		this.expectedState = expectedState;

	}

	public AutoConnectSettings getHwState() {
		return hwState;
	}

	public void setHwState(AutoConnectSettings hwState) {
		this.hwState = hwState;
	}

	public String getAddress() {
		return address;
	}

	public String getPendingAddress() {
		return pendingAddress;
	}

	public void setPendingAddress(String pendingAddress) {
		this.pendingAddress = pendingAddress;
	}

	/**
	 * Updates the model from the shared site model
	 */
	public void refresh() {
		notifyConnectionChange();

		// Refresh model
		refreshAddress();
		fireModelChanged(this);
	}

	/**
	 * Shows a message when the site state equals strings[4] and the recorded state is not
	 * strings[1], or when it equals strings[2] and the recorded state is not strings[3]. The text
	 * is a translated pattern formatted with getDescription. For example, while connectionState is
	 * still null, the first call that finds the site in state strings[4] shows the message.
	 */
	private void notifyConnectionChange() {
		if (getSiteModel() == null) {
			return;
		}
		String newSiteLabel = getDescription();

		if (!strings[1].equals(connectionState) && strings[4].equals(getSiteModel().getConnectionState())) {
			ViewRegistry.showMessage(StringUtil.format(translator.getString(strings[6]), newSiteLabel), null, false);
			// Unless earlyExit is set, the state is recorded after the first message and the
			// second check is skipped.
			if (!AutoconnectFlags.earlyExit) {
				connectionState = getSiteModel().getConnectionState();
				return;
			}
		}
		if (!strings[3].equals(connectionState) && strings[2].equals(getSiteModel().getConnectionState())) {
			ViewRegistry.showMessage(StringUtil.format(translator.getString(strings[5]), newSiteLabel), null, false);
		}

		connectionState = getSiteModel().getConnectionState();
	}

	/**
	 * @return a human readable description of the site from the shared model
	 */
	public String getDescription() {
		if (getSiteModel() != null) {
			// An empty site name falls back to the translated strings[8] entry; a missing site
			// model falls back to strings[9].
			return getSiteModel().getName().isEmpty() ? translator.getString(strings[8]) : getSiteModel().getName();
		} else {
			return translator.getString(strings[9]);
		}
	}

	public boolean hasPendingAddressChange() {
		return !address.equals(pendingAddress);
	}

	public boolean hasStateChanged() {
		// With earlyExit set, the loop stops after the first entry, so only that setting is
		// compared.
		boolean earlyExit = AutoconnectFlags.earlyExit;
		for (Map.Entry<String, AutoConnectSettings.Setting> entry : this.hwState.entrySet()) {
			AutoConnectSettings.Setting hwSetting = entry.getValue();
			String settingKey = entry.getKey();
			// The lookup uses hwState's keys and relies on expectedState having been copied from
			// hwState.
			AutoConnectSettings.Setting expectedSetting = expectedState.get(settingKey);
			// A differing value counts only when the expected setting is enabled, so a disabled
			// setting never reports a change.
			if (!hwSetting.getValue().equals(expectedSetting.getValue()) && expectedSetting.isEnabled()) {
				return true;
			}
			if (earlyExit) {
				break;
			}
		}
		return false;
	}

	public boolean isComplete() {
		// Requires all four identifiers in hwState to be non-blank; isValid is not called when any
		// identifier is blank.
		return hasAllIdentifiers() && hwState.isValid();
	}

	private boolean hasAllIdentifiers() {
		return !StringUtil.isBlank(hwState.getBtsId()) && !StringUtil.isBlank(hwState.getBtsName())
				&& !StringUtil.isBlank(hwState.getSiteName()) && !StringUtil.isBlank(hwState.getSiteId());
	}

	public boolean hasChanges() {
		return hasPendingAddressChange() || hasStateChanged();
	}

	public void resetExpectedState() {
		// Discards user edits: the settings copy goes back to hwState and the pending address goes
		// back to address.
		expectedState = hwState.copy();
		pendingAddress = address;
		fireModelChanged(this);
	}

	/**
	 * @return the settings
	 */
	public ConnectionOptions getSettings() {
		return settings;
	}

	public String getSiteId() {
		return getSiteModel() != null ? getSiteModel().getSiteId() : null;
	}

	/**
	 * @return The site label
	 */
	public String getSiteLabel() {
		if (getSiteModel() != null) {
			// A null label becomes strings[7]; unlike getDescription, a missing site model yields
			// null.
			return getSiteModel().getLabel() != null ? getSiteModel().getLabel() : strings[7];
		} else {
			return null;
		}
	}

	private MessageBundle translator = BundleFactory.getInstance().getBundle(getClass());

	private static final String[] strings;

	static {
		// Each character of each entry is XORed with a key chosen by its position modulo 5, and
		// the result is interned; the array is filled once when the class loads, before any
		// instance can read it.
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] c = encoded[n].toCharArray();
			for (int j = 0; j < c.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 58;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 118;
				}
				c[j] ^= key;
			}
			strings[n] = new String(c).intern();
		}
	}

}
