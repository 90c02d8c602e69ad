package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * A rule that follows the BTS's operational state: told of it when the HW model is created and on each change.
 */
public abstract class AbstractBTSOperationalStateRule extends ActionRule {

    protected AbstractBTSOperationalStateRule() {
        final BTSHwModelService service =
                (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        service.addHWModelListener(new HwModelListener() {
            @Override
            public void hwModelCreated() {
                final SiteModel site = service.getSiteModel(SiteModel.class);
                site.addListener(e -> {
                    if (SiteModel.OPERATIONAL_STATE.equals(e.getPropertyName())) {
                        onOperationalStateChanged(site.getOperationalState());
                    }
                });
                onOperationalStateChanged(site.getOperationalState());
            }

            @Override
            public void hwModelDestroyed() {
                // the rule keeps its state
            }
        });
    }

    protected abstract void onOperationalStateChanged(int state);
}
