package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

/**
 * Hides the action if the model is a small cell BTS.
 */
public class HideOnSmallCellRule extends ActionRule {

    /**
     * Constructor.
     */
    public HideOnSmallCellRule() {
        super();
        setVisible(!ViewRegistry.isSmallCell());
    }

}
