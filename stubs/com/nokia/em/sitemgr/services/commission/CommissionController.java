// Stand-in for the site manager's commissioning controller: owns the commissioning view.
package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.mvc.CommissionView;

public class CommissionController {
    private final CommissionView view;

    public CommissionController(CommissionView view) {
        this.view = view;
    }

    public CommissionView getView() {
        return view;
    }
}
