/*
 * Enables or disables an action whenever the base rule reports a new autoconnection state. Each
 * state string is compared with a constant that a position-keyed XOR decoder produces once at
 * class load, and the action is enabled whenever the two differ.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSAutoconnectionStateRule;

/**
 * Enables the action unless the autoconnection state matches the expected state.
 */
public class BTSAutoconnectionNoneCompletedRule extends AbstractBTSAutoconnectionStateRule {

    /** State compared against the current autoconnection state. */
    private static final String expectedState = decode("");

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onAutoconnectionStateChanged(String state) {
        // equals is called on the constant, which decode never returns as null, so a null state
        // does not throw and counts as different, enabling the action.
        boolean none =  !expectedState.equals(state);
        setEnabled(none);
    }

    /** XOR-decodes a string constant. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period five over character positions: index 0 uses 39, index 1
            // uses 84, and so on, and index 5 starts again at 39.
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 16;
                    break;
            }
            // XOR with the same key undoes itself, so running decode on its own result restores
            // the input, and no key exceeds 16 bits.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled canonical instance for this text.
        return new String(chars).intern();
    }

}
