package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSOperationalStateRule;

/**
 * Enables the action when the BTS is uncommissioned.
 */
public class BTSUncommissionedRule extends AbstractBTSOperationalStateRule {


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onOperationalStateChanged(int state) {
    	boolean uncommisioned = state == 37;
    	
        setEnabled(uncommisioned);
    }

}
