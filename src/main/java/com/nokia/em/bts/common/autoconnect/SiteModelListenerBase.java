/*
 * Base for progress items that follow an AutoconnectProgress model. The constructor subscribes to
 * the model, clears the active, completed, failed and in-progress flags, and calls onModelChanged
 * once so the item starts in step with the model.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;

import java.beans.PropertyChangeListener;

public abstract class SiteModelListenerBase extends com.nokiasiemens.widgets.progress.models.ProgressItemModel
		implements PropertyChangeListener {

	protected AutoconnectProgress model;

	public SiteModelListenerBase(AutoconnectProgress model) {
		this.model = model;
		this.model.addModelListener(new com.nokia.em.poseidon.frameworks.model.ModelListener() {

			public void modelChanged(com.nokia.em.poseidon.frameworks.model.Model changedModel) {
				// Each later change of the progress model reaches the subclass through this hook.
				SiteModelListenerBase.this.onModelChanged();
			}
		});

		setActive(false);
		setCompleted(false);
		setFailed(false);
		setInProgress(false);

		// The subclass override runs here, before the subclass constructor body, so it must not
		// rely on the subclass's own fields being set.
		onModelChanged();
	}

	protected String translate(String key) {
		// The bundle is looked up on each call and is keyed by AutoconnectResources, not by the
		// subclass.
		return BundleFactory.getInstance().getBundle(AutoconnectResources.class).getString(key);
	}

	protected abstract void onModelChanged();

	/**
	 * Does nothing by default; subclasses may override it.
	 */
	public void onReset() {
	}
}
