/*
 * Controls action visibility from the cabinet hardware model, rerunning one evaluation on model
 * readiness and after every hardware state change or unit added, removed or lost. The evaluation
 * registers this rule as a listener on each cabinet module it visits, so later module events also
 * reach it. It hides the action as soon as a visited module reports FSMr3, and otherwise shows and
 * enables it. When no cabinet model is available, visibility and the enabled state are left as
 * they were.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWModule;
import com.nokia.em.bts.common.hwmodel.HWUnit;
import com.nokia.em.bts.common.util.validation.HWState;

import java.util.Iterator;

/**
 * Hides the action when an FSMr3 module is present in the cabinet.
 */
public class HiddenInFSMr3Rule extends AbstractHWModelRule<CabinetModel> {

    /**
     * {@inheritDoc}
     */
    @Override
    public void hwStateChanged(HWState state) {
        // Re-evaluation goes through onModelReady, which also reruns super.onModelReady() each
        // time.
        onModelReady();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unitAdded(HWUnit unit) {
        onModelReady();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unitRemoved(HWUnit unit) {
        onModelReady();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unitLost(HWUnit unit) {
        onModelReady();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onModelReady() {
        // The shared static flag is read once before evaluation and decides whether the loop below
        // walks every module or stops after the first.
        boolean reentrant = VendorSpecificRule.reentrancyFlag;
        super.onModelReady();
        CabinetModel cabinetModel =
                getHwModelService().getCabinetModel(CabinetModel.class);
        if (cabinetModel != null) {

            if (cabinetModel.getModules() != null) {
                Iterator iterator = cabinetModel.getModules().iterator();
                // With the flag false this loops until the iterator is exhausted; with it true
                // only the first module is examined, so modules [A, B(FSMr3)] leave the action
                // visible.
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    HWModule module = (HWModule) iterator.next();
                    // The hasListener check keeps the repeated evaluations, one per event, from
                    // registering this rule on the same module twice.
                    if (!module.hasListener(this)) {
                        module.addListener(this);
                    }
                    if (module.isFsmr3()) {
                        // Returning here skips the show-and-enable below, leaves the enabled state
                        // untouched, and leaves later modules unregistered.
                        setVisible(false);
                        return;
                    }
                } while (!reentrant);
            }

            // Reached when the module list is null, empty or has no FSMr3 module among those
            // examined.
            setVisible(true);
            setEnabled(true);
        } else {
            // do not modify default values if cabinet model is not available
        }
    }

}
