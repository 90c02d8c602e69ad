package com.nokia.em.bts.common.action.rules;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWUnit;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.UnitEventListener;
import com.nokia.em.bts.common.util.validation.HWState;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * A rule that follows a part of the HW model: {@link #onModelReady()} runs each time the HW model is created.
 * The unit events and the model's changes do nothing unless a rule overrides them.
 *
 * @param <T> the type of the model part
 */
public abstract class AbstractHWModelRule<T> extends ActionRule implements PropertyChangeListener, UnitEventListener {
    private T model;
    private String[] propertyNames = {};

    protected AbstractHWModelRule() {
        getHwModelService().addHWModelListener(new HwModelListener() {
            @Override
            public void hwModelCreated() {
                onModelReady();
            }

            @Override
            public void hwModelDestroyed() {
            }
        });
    }

    protected BTSHwModelService getHwModelService() {
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    protected void onModelReady() {
    }

    /** Sets the followed model; a site model tells the rule of its changes. */
    protected void setModel(T model) {
        this.model = model;
        if (model instanceof SiteModel) {
            ((SiteModel) model).addListener(this);
        }
    }

    protected T getModel() {
        return model;
    }

    /** The model's properties whose change makes the rule evaluate the model again. */
    protected void setPropertyNames(String[] names) {
        propertyNames = names;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (Arrays.asList(propertyNames).contains(event.getPropertyName())) {
            onModelReady();
        }
    }

    @Override
    public void hwStateChanged(HWState state) {
    }

    @Override
    public void unitAdded(HWUnit unit) {
    }

    @Override
    public void unitRemoved(HWUnit unit) {
    }

    @Override
    public void unitLost(HWUnit unit) {
    }
}
