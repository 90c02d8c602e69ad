/*
 * Dialog for the autoconnect parameters: a table pairing each setting's station value with the
 * value to apply, a field for the pending address, a label describing the network that the
 * settings give, the controller's last result, and Apply, Reset, Export, Import and Close buttons.
 * Model changes and controller property changes each queue refresh on the Swing event thread, and
 * refresh rereads everything from the controller's AutoconnectModel. Table rows follow the key
 * order of the station's settings, while edits write into the expected settings. The typed address
 * reaches the model only on Enter or Apply.
 */
package com.nokia.em.bts.common.autoconnect;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnectSettings;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.mvc.swing.MvcDialog;

/**
 * The autoconnect parameters view: the station's settings beside the ones to apply (editable where the setting may
 * change), the node address, the PIF network that the settings give, and the commands apply, reset, export, import.
 */
public class ParametersView extends MvcDialog {
	private static final long serialVersionUID = 1L;
	private static final String[] COLUMNS = { "Setting", "Station", "To apply" };

	private final AutoconnectController controller;
	private final SettingsTableModel tableModel = new SettingsTableModel();
	private final JTextField addressField = new JTextField();
	private final JLabel networkLabel = new JLabel();
	private final JLabel resultLabel = new JLabel();
	private final JButton applyButton = new JButton("Apply");

	public ParametersView(AutoconnectController controller) {
		super(controller, ViewRegistry.getFrame());
		this.controller = controller;
		final Runnable refresher = new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		};
		controller.getAutoconnectModel().addModelListener(new ModelListener() {
			@Override
			public void modelChanged(Model model) {
				SwingUtilities.invokeLater(refresher);
			}
		});
		controller.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				SwingUtilities.invokeLater(refresher);
			}
		});
		addressField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				takeAddress();
			}
		});
		applyButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The address is taken first so that text typed but not yet confirmed with Enter
				// is part of what apply uses.
				takeAddress();
				controller.apply();
			}
		});
		JButton reset = new JButton("Reset");
		reset.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				controller.getAutoconnectModel().resetExpectedState();
			}
		});
		JButton export = new JButton("Export...");
		export.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				// Nothing is exported unless the user approves a file in the chooser, and the same
				// holds for the import below.
				if (chooser.showSaveDialog(ParametersView.this) == JFileChooser.APPROVE_OPTION) {
					controller.exportSettings(chooser.getSelectedFile());
				}
			}
		});
		JButton load = new JButton("Import...");
		load.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showOpenDialog(ParametersView.this) == JFileChooser.APPROVE_OPTION) {
					controller.importSettings(chooser.getSelectedFile());
					// The view is refreshed directly after the import so the table and labels show
					// the imported settings.
					refresh();
				}
			}
		});
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel top = new JPanel(new GridLayout(3, 1));
		top.add(addressField);
		top.add(networkLabel);
		top.add(resultLabel);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(applyButton);
		buttons.add(reset);
		buttons.add(export);
		buttons.add(load);
		buttons.add(close);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(560, 420);
	}

	private void takeAddress() {
		// The text is trimmed, so an address typed with surrounding spaces is stored without them.
		controller.getAutoconnectModel().setPendingAddress(addressField.getText().trim());
	}

	/** Shows the model as it is now. */
	public void refresh() {
		AutoconnectModel model = controller.getAutoconnectModel();
		// While the field has focus the user may be typing, so a refresh leaves its text alone
		// instead of replacing it with the stored address.
		if (!addressField.isFocusOwner()) {
			addressField.setText(model.getPendingAddress());
		}
		networkLabel.setText(describeNetwork(model.getExpectedState()));
		resultLabel.setText(controller.getResult());
		// Apply is offered only once the model reports itself complete.
		applyButton.setEnabled(model.isComplete());
		tableModel.fireTableDataChanged();
	}

	/**
	 * The PIF mask of the prefix length, and, for a device address, its network and broadcast address and whether
	 * the DHCP range starts within them.
	 */
	static String describeNetwork(AutoConnectSettings s) {
		String mask;
		try {
			// The prefix length is held as text; it is trimmed and parsed, so " 24 " counts as 24,
			// and a value that is not an integer, such as "abc", gives an empty description.
			mask = Ipv4Utils.prefixToMask(Integer.parseInt(s.getPifPrefixLength().trim()));
		} catch (NumberFormatException e) {
			return "";
		}
		StringBuilder text = new StringBuilder(mask);
		String ip = s.getBtsDeviceIp();
		// Network parts are added only for a device address that passes the address check and a
		// mask whose prefix length is above zero; otherwise only the mask is shown. The full text
		// reads mask, network, broadcast and, when the DHCP first address is valid, true or false
		// for whether it lies between them.
		if (Ipv4Utils.isIpAddress(ip) && Ipv4Utils.prefixLength(mask) > 0) {
			String network = Ipv4Utils.andAddresses(mask, ip);
			String broadcast = Ipv4Utils.applyWildcard(network, mask);
			text.append(' ').append(network).append(' ').append(broadcast);
			if (Ipv4Utils.isIpAddress(s.getDhcpFirstIp())) {
				text.append(' ').append(Ipv4Utils.isInRange(s.getDhcpFirstIp(), network, broadcast));
			}
		}
		return text.toString();
	}

	/** Setting, station value, value to apply. */
	private final class SettingsTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		private String keyAt(int row) {
			// Rows map to keys by position in the station settings' key order; the key set is
			// copied to an array on every call, so each cell lookup costs one copy.
			return (String) controller.getAutoconnectModel().getHwState().keySet().toArray()[row];
		}

		@Override
		public int getRowCount() {
			return controller.getAutoconnectModel().getHwState().size();
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		@Override
		public Object getValueAt(int row, int column) {
			String key = keyAt(row);
			AutoconnectModel model = controller.getAutoconnectModel();
			switch (column) {
			case 0:
				return key;
			case 1:
				return model.getHwState().value(key);
			default:
				return model.getExpectedState().value(key);
			}
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			AutoConnectSettings.Setting setting = controller.getAutoconnectModel().getExpectedState().get(keyAt(row));
			// Only the To apply column is editable, and only for a key that the expected settings
			// hold with its setting enabled.
			return column == 2 && setting != null && setting.isEnabled();
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			// The edited cell value is stored in its string form, and refresh then updates the
			// network label, result and Apply button from the changed settings.
			controller.getAutoconnectModel().getExpectedState().set(keyAt(row), String.valueOf(value));
			refresh();
		}
	}
}
