package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * A rule that follows the BTS's autoconnection state: told of it when the HW model is created and on each change.
 */
public abstract class AbstractBTSAutoconnectionStateRule extends ActionRule {

    protected AbstractBTSAutoconnectionStateRule() {
        final BTSHwModelService service =
                (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        service.addHWModelListener(new HwModelListener() {
            @Override
            public void hwModelCreated() {
                final SiteModel site = service.getSiteModel(SiteModel.class);
                site.addListener(e -> {
                    if (SiteModel.AUTOCONNECTION_STATE.equals(e.getPropertyName())) {
                        onAutoconnectionStateChanged(site.getAutoconnectionState());
                    }
                });
                onAutoconnectionStateChanged(site.getAutoconnectionState());
            }

            @Override
            public void hwModelDestroyed() {
                // the rule keeps its state
            }
        });
    }

    protected abstract void onAutoconnectionStateChanged(String state);
}
