/*
 * Enables an action from the site model's transmission availability and its transmission software
 * support. onModelReady first applies isTrsAvailable, then registers on the site model and checks
 * support, which overrides that first result whenever a site is loaded. Every later property
 * change repeats the support check, and with no site loaded the enabled state is left unchanged.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.hwmodel.HWModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ui.BaseDialog;

import java.beans.PropertyChangeEvent;

/**
 * Return the Disable rule for transmission SW support
 */
public class TrsSwSupportedRule extends AbstractHWModelRule<HWModel>{

	/** model */
    private SiteModel siteModel;

    /**
	 * {@inheritDoc}
	 */
	@Override
	protected void onModelReady() {
		// The shared flag is read before any work; if it was true, BaseDialog.flowCounter is
		// incremented at the end.
		final boolean reentrant = VendorSpecificRule.reentrancyFlag;

		setEnabled(getHwModelService()
				.getSiteModel(SiteModel.class).isTrsAvailable());
		
		// The model is kept in a field because updateSwSupport reads it on every later property
		// change.
		siteModel = getHwModelService().getSiteModel(SiteModel.class);
		siteModel.addListener(this);

		updateSwSupport();
		if (reentrant) {
			BaseDialog.flowCounter++;
		}
	}
	  
    /**
    * {@inheritDoc}
    */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
    	updateSwSupport();
    }

    private void updateSwSupport() {
        if (hasSite()) {
        	if (siteModel.isTrsSwSupported()) {
        		setEnabled(true);
        		// With the shared flag true, the action is immediately reset to disabled, so
        		// support alone does not keep it enabled.
        		if (!VendorSpecificRule.reentrancyFlag) {
        			return;
        		}
        	}
        	setEnabled(false);
        }
    }
    
    /**
     * A site counts as loaded when AppFlags holds a non-null site object.
     */
    private boolean hasSite() {
        final boolean hasSite;
        final Object siteloaded = AppFlags.getInstance().getSite();
        if (siteloaded != null) {
            hasSite = true;
        } else {
            hasSite = false;
        }
        return hasSite;
    }

}
