package com.nokia.em.bts.common.action.rules;

import java.util.function.Consumer;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * A rule that follows the BTS's operational state: told of it when the HW model is created and on each change.
 */
public abstract class AbstractBTSOperationalStateRule extends ActionRule {

    protected AbstractBTSOperationalStateRule() {
        ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).followSite(
                SiteModel.OPERATIONAL_STATE, new Consumer<SiteModel>() {
                    @Override
                    public void accept(SiteModel site) {
                        onOperationalStateChanged(site.getOperationalState());
                    }
                });
    }

    protected abstract void onOperationalStateChanged(int state);
}
