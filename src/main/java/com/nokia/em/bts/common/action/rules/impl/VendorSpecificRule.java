/*
 * Shows an action only when the runtime configuration has a certain property, whose name is
 * decoded once at class load. Visibility is set only in the constructor. The class also holds the
 * public static reentrancyFlag, which several other rules in this package read and
 * HideOnFlexiLiteRule may flip.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.util.ConfigProperties;

/**
 * Shows the action only if the configured property is set.
 */
public class VendorSpecificRule extends ActionRule {
	
	private static final String spareKey = decode("");
	
	private static final String propertyKey = decode("");
	
	/**
	 * The flag starts false. HiddenInFSMr3Rule, NoSWUpdateOngoingRule and TrsSwSupportedRule
	 * change how they evaluate when it is true.
	 */
	public static boolean reentrancyFlag = false;

    public VendorSpecificRule() {
        super();
        // check the property and hide the action if it is missing
        boolean disabled = false;
        // If the runtime has no config properties, the default of false stays and the action is
        // hidden.
        final ConfigProperties service = 
            PoseidonRuntime.getInstance().getConfigProperties();
        if (service != null) {
            disabled = service.hasProperty(propertyKey);
        }
        // Despite its name, disabled holds whether the property exists, and true makes the action
        // visible.
        setVisible(disabled);
    }

    /** XOR-decodes a string constant. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys by index modulo five are 64, 125, 26, 66 and 123, and the cycle repeats from
            // index 5.
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
