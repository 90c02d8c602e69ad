package com.nokia.em.bts.common.action.rules.impl;

/**
 * Enables the action while a software update is ongoing.
 */
public class SWUpdateOngoingRule extends NoSWUpdateOngoingRule {

	@Override
	protected void applyInverted(boolean swUpdate) {
    	setEnabled(swUpdate);
	}
	
	@Override
	protected void evaluateModel() {
		super.evaluateModel();
    	setEnabled(!enabled);		 
	}    
}
