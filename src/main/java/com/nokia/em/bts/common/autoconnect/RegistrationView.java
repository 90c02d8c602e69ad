/*
 * Dialog that shows the registration value of the presenter's RegistrationModel in a label. reload
 * attaches one shared listener to the presenter's current model after detaching it from the
 * previous one. Each value event then updates the label on the Swing event thread, and
 * releaseResources detaches the listener and disposes the dialog.
 */
package com.nokia.em.bts.common.autoconnect;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.poseidon.frameworks.mvc.swing.MvcDialog;

/**
 * The registration view: the station's registration state, kept up to date from the presenter's model.
 */
public class RegistrationView extends MvcDialog {
	private static final long serialVersionUID = 1L;

	private final AutoconnectPresenter presenter;
	private final JLabel valueLabel = new JLabel();
	private RegistrationModel model;
	private final PropertyChangeListener listener = new PropertyChangeListener() {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			final Object value = evt.getNewValue();
			// Events may arrive off the event thread, so the label change is queued with
			// invokeLater.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// A null value shows as an empty label.
					valueLabel.setText(value == null ? "" : value.toString());
				}
			});
		}
	};

	public RegistrationView(AutoconnectPresenter presenter) {
		super(presenter, ViewRegistry.getFrame());
		this.presenter = presenter;
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		getContentPane().add(valueLabel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(320, 140);
		reload();
	}

	/** Shows the value of the presenter's current model. */
	public void reload() {
		// Detaching from the old model first keeps a replaced model from still writing into the
		// label.
		if (model != null) {
			model.removePropertyChangeListener(listener);
		}
		// The presenter's model must be a RegistrationModel or null, as it is cast here.
		model = (RegistrationModel) presenter.getModel();
		if (model != null) {
			model.addPropertyChangeListener(listener);
			valueLabel.setText(String.valueOf(model.getValue()));
		}
	}

	public void releaseResources() {
		if (model != null) {
			model.removePropertyChangeListener(listener);
			model = null;
		}
		dispose();
	}
}
