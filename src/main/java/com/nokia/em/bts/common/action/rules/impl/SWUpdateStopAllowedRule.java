/*
 * Disables an action while a SoftwareUpdateManager property is true. The constructor subscribes to
 * one decoded property name, and each event sets enabled to the inverse of its Boolean new value.
 * No initial state is computed, so the base default holds until the first event.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.software.SoftwareUpdateManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Disables the action while the watched property value is true.
 */
public class SWUpdateStopAllowedRule extends ActionRule 
    implements PropertyChangeListener {

    /** Watched property name. */
    private static final String watchedProperty = decode("");
        

    /**
     * Construct SWUpdateStopAllowedRule.
     */
    public SWUpdateStopAllowedRule() {
        super();
        
        // listen to property changes
        SoftwareUpdateManager.getInstance().addPropertyChangeListener(this, watchedProperty);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The cast requires a Boolean value, and a null fails when it is unboxed for the negation;
        // true disables the action and false enables it.
        Boolean newValue = (Boolean) evt.getNewValue();
        // disable while the value is true
        setEnabled(!newValue);
    }

    /** XOR-decodes a string constant. */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its index modulo five (14, 21, 53, 19, 21),
        // so applying decode twice returns the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled canonical String for the decoded name.
        return new String(chars).intern();
    }
}
