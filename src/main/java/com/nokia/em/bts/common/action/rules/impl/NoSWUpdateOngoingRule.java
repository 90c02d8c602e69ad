/*
 * Enables an action when the site model's software update state is one of three values, and
 * follows updates through two channels. The constructor subscribes to SoftwareUpdateManager for
 * one watched property. onModelReady stores the site model, evaluates it and sets the base class
 * property names. propertyChange then either applies a Boolean event value directly or re-reads
 * the site model. applyInverted and evaluateModel are hooks that SWUpdateOngoingRule overrides to
 * invert the result.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.software.SoftwareUpdateManager;

import java.beans.PropertyChangeEvent;

/**
 * Enables the action when no software update is ongoing.
 */
public class NoSWUpdateOngoingRule extends AbstractHWModelRule<SiteModel> {

    /** Watched property names. */
    private static final String[] propertyKeys = {
    	
        decode(""),
        
        decode(""),
        decode("") };

    /**
     * Construct NoSWUpdateOngoingRule.
     */
    public NoSWUpdateOngoingRule() {
        super();
        // Only the third key is registered with the manager, while propertyChange treats the first
        // key as a Boolean flag.
        SoftwareUpdateManager.getInstance().addPropertyChangeListener(this, propertyKeys[2]);
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // For the first key, the new value is unboxed to boolean, so a null value throws
        // NullPointerException.
        if (propertyKeys[0].equals(evt.getPropertyName())) {
            Boolean newValue = (Boolean) evt.getNewValue();
            applyInverted(newValue);
            // With the shared flag false the event value is final; with it true, evaluateModel
            // runs at once and overwrites the value just applied.
            if (!VendorSpecificRule.reentrancyFlag) {
                return;
            }
        }
        // Any other property name re-reads the site model.
        evaluateModel();
    }
    
    /**
     * Hook that receives the flag value; in this class, true disables the action.
     */
    protected void applyInverted(boolean swUpdate) {
    	setEnabled(!swUpdate);
	}

	/**
     * Checks the SW update state of the site model.
     */
    protected void evaluateModel() {
    	SiteModel model = getModel();
    	// The action is enabled for states 72, 76 or -1, so 74 disables it; getModel() must
    	// already be set by onModelReady.
    	setEnabled(model.getSwUpdateState() == 72 || 
    			  model.getSwUpdateState() == 76 ||
    			  model.getSwUpdateState() == -1);
	}

   
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onModelReady() {
        SiteModel model = getHwModelService().getSiteModel(SiteModel.class);
        // The model is stored before evaluateModel, which reads it back through getModel.
        setModel(model);
        evaluateModel();
        // Only the second key is handed to the base class as a property name.
        setPropertyNames(new String[] { propertyKeys[1] });
    }

    /** XOR-decodes a string constant. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys by index modulo five are 11, 20, 84, 84 and 78.
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
