package com.nokia.em.bts.common.vendor;

import com.nokia.em.sitemgr.services.commission.CommissionController;
import com.nokia.em.sitemgr.services.commission.CommissionPanel;

/**
 * Hands the site manager's vendor commissioning to the main view.
 */
public class BTSSMVendorHandler {
    private final CommissionController commissionController = new CommissionController(new CommissionPanel());

    public CommissionController getSiteMgrCommissionController() {
        return commissionController;
    }
}
