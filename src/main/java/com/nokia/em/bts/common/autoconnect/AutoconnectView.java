/*
 * Dialog that shows the autoconnection procedure: a table of the progress model's steps with state
 * and percentage, a status label, and Start, Stop and Close buttons. The progress model is built
 * from the controller's label map. Changes to it, or to the controller's AutoconnectState, are
 * turned into a refresh queued on the Swing event thread. Start and Stop call into the controller,
 * and Stop also sets the state to STOPPED itself. The constructor needs the controller's model to
 * be an AutoconnectState, as it casts it when adding its listener.
 */
package com.nokia.em.bts.common.autoconnect;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.mvc.swing.MvcDialog;
import com.nokiasiemens.widgets.progress.models.ProgressItem;

/**
 * The progress view of the autoconnection procedure: its steps with their state and percentage, the procedure's
 * status, and the commands to start and stop it.
 */
public class AutoconnectView extends MvcDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Names of the step types, indexed by a progress item's type; ProgressModel.DISABLED is 4 and
	 * so shows as disabled.
	 */
	private static final String[] TYPES = { "pending", "in progress", "completed", "failed", "disabled" };
	private static final String[] COLUMNS = { "Step", "State", "%" };

	private final AutoconnectSnapshotController controller;
	private final ProgressModel progressModel;
	private final StepTableModel tableModel = new StepTableModel();
	private final JLabel statusLabel = new JLabel();
	private final JButton startButton = new JButton("Start");
	private final JButton stopButton = new JButton("Stop");

	public AutoconnectView(AutoconnectSnapshotController controller) {
		super(controller, ViewRegistry.getFrame());
		this.controller = controller;
		this.progressModel = new ProgressModel(controller.createLabelMap());
		final Runnable refresher = new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		};
		// Listeners may fire on any thread, so each change only queues a refresh for the event
		// thread rather than touching the widgets directly.
		progressModel.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				SwingUtilities.invokeLater(refresher);
			}
		});
		((AutoconnectState) controller.getModel()).addModelListener(new ModelListener() {
			@Override
			public void modelChanged(Model model) {
				SwingUtilities.invokeLater(refresher);
			}
		});
		startButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				controller.startAutoconnection();
			}
		});
		stopButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// After the controller is asked to stop, the status is set to STOPPED here, which
				// through the model listener queues a refresh that enables Start again.
				controller.stopAutoconnection();
				((AutoconnectState) controller.getModel()).setStatus(AutoconnectState.Status.STOPPED);
			}
		});
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(startButton);
		buttons.add(stopButton);
		buttons.add(close);
		getContentPane().add(statusLabel, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(480, 260);
		refresh();
	}

	public ProgressModel getProgressModel() {
		return progressModel;
	}

	/** Shows the steps and the status of the procedure as they are now. */
	public void refresh() {
		AutoconnectState state = (AutoconnectState) controller.getModel();
		if (state != null) {
			statusLabel.setText(state.getStatus().name());
			// Start is enabled only when the status is neither RUNNING nor STOPPING, and Stop is
			// the reverse, so in STOPPING Start stays disabled and Stop enabled.
			startButton.setEnabled(!state.isRunning());
			stopButton.setEnabled(state.isRunning());
		}
		tableModel.fireTableDataChanged();
	}

	/** The steps: label, state, percentage. */
	private final class StepTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return progressModel.getProgressItemCount();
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
			// The item list may have been cleared or refilled since the table read its row count,
			// as ProgressModel.start empties it before adding the steps again, so a row past the
			// end shows blank.
			if (row >= progressModel.getProgressItems().size()) {
				return "";
			}
			ProgressItem item = progressModel.getProgressItems().get(row);
			switch (column) {
			case 0:
				return item.getLabel();
			case 1:
				// A type beyond the known names shows blank instead of failing.
				return item.getType() < TYPES.length ? TYPES[item.getType()] : "";
			default:
				// A step with no recorded percentage reads as 0, shown as "0 %".
				return progressModel.getPercentageComplete(item.getKey()) + " %";
			}
		}
	}
}
