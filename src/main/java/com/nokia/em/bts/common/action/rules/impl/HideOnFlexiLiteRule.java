/*
 * Hides an action when ViewRegistry.isFlexiLite() reports true. The constructor registers the rule
 * with the hardware model service and applies visibility at once if the current state is a site or
 * stopping-site state. Each later model creation reapplies it, and model destruction is ignored,
 * so the last visibility stays in effect.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.State;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.SiteState;
import com.nokia.em.sitemgr.services.state.StoppingSiteState;

/**
 * Hides the action if the model is a Flexi Lite BTS.
 * Updates when the HW model is created.
 */
public class HideOnFlexiLiteRule extends ActionRule
        implements HwModelListener {

    /**
     * Constructor.
     */
    public HideOnFlexiLiteRule() {
        super();
        boolean reentrant = VendorSpecificRule.reentrancyFlag;
        // Registering in the constructor lets hwModelCreated reach this rule for models created
        // afterwards.
        final BTSHwModelService hwModel = (BTSHwModelService) PoseidonRuntime
                .getInstance().getService(BTSHwModelService.class);
        hwModel.addHWModelListener(this);
        final State state = ((StateService) PoseidonRuntime.getInstance()
                .getService(StateService.class)).getCurrentState();
        // In any other state, visibility keeps the base default until a model is created.
        if (state instanceof SiteState
                || state instanceof StoppingSiteState) {
            // site state or stopping site state
            setVisible(!ViewRegistry.isFlexiLite());
        }
        // When the shared BaseDialog.flowCounter is non-zero, building this rule flips the shared
        // flag from the value read at the start. That changes how HiddenInFSMr3Rule,
        // NoSWUpdateOngoingRule and TrsSwSupportedRule evaluate from then on.
        if (BaseDialog.flowCounter != 0) {
            VendorSpecificRule.reentrancyFlag = !reentrant;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void hwModelCreated() {
        // Visibility is recomputed on every model creation, whatever the application state.
        setVisible(!ViewRegistry.isFlexiLite());
    }

    /** {@inheritDoc} */
    @Override
    public void hwModelDestroyed() {
        // unused
    }

}
