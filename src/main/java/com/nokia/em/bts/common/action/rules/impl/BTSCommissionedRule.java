package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;

/**
 * Enables the action when the BTS is commissioned.
 */
public class BTSCommissionedRule extends AbstractBTSOperationalStateRule {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onOperationalStateChanged(int state) {
    	boolean commisioned = state >= 38;
    	
        setEnabled(commisioned);
    }

}
