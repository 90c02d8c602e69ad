/*
 * Enables an action only once a site is loaded, meaning AppFlags.getInstance().getSite() is
 * non-null. The action starts disabled. The check is repeated after model readiness, after each
 * property change and after each hardware state change, each time once the base class has handled
 * the event.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.hwmodel.HWModel;
import com.nokia.em.bts.common.util.validation.HWState;

import java.beans.PropertyChangeEvent;

/**
 * Return the Disable rule for Site.conf availability
 */
public class SiteConfAvailableRule extends AbstractHWModelRule<HWModel> {

    /**
     * Constructor.
     */
    public SiteConfAvailableRule() {
        super();
    
        // Starting disabled keeps the action off until the first readiness or event check.
        super.setEnabled(false);
    }
    	/**
     * {@inheritDoc}
     */
    @Override
    protected void onModelReady() {
        super.onModelReady();
        super.setEnabled(hasSite());
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // The base handler runs first, and the site check then decides the enabled state.
        super.propertyChange(event);
        setEnabled(hasSite());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void hwStateChanged(final HWState state) {
        super.hwStateChanged(state);
        setEnabled(hasSite());
    }

    /**
     * Any non-null site object counts, and its contents are not inspected.
     */
    private boolean hasSite() {
        final boolean hasSite;
        final Object siteloaded =
                AppFlags.getInstance().getSite();
        if (siteloaded != null) {
            hasSite = true;
        } else {
            hasSite = false;
        }
        return hasSite;
    }

}
