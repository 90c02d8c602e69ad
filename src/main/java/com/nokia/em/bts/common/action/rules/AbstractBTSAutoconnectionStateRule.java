package com.nokia.em.bts.common.action.rules;

import java.util.function.Consumer;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * A rule that follows the BTS's autoconnection state: told of it when the HW model is created and on each change.
 */
public abstract class AbstractBTSAutoconnectionStateRule extends ActionRule {

    protected AbstractBTSAutoconnectionStateRule() {
        ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).followSite(
                SiteModel.AUTOCONNECTION_STATE, new Consumer<SiteModel>() {
                    @Override
                    public void accept(SiteModel site) {
                        onAutoconnectionStateChanged(site.getAutoconnectionState());
                    }
                });
    }

    protected abstract void onAutoconnectionStateChanged(String state);
}
