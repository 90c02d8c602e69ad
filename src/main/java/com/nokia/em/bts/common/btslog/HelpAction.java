/*
 * Help button action that looks up the PHelp service from the runtime on every click and keeps the
 * result in the dialog's helpService field. It then shows helpTopic for the dialog, and the static
 * block builds helpTopic once.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.help.PHelp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Invoke the help screen.
 */
class HelpAction extends AbstractAction {
    final LogSaveDialog dialog;

    HelpAction(LogSaveDialog logSaveDialog) {
        super();
        this.dialog = logSaveDialog;
    }

    /**
     * Action listener.
     * 
     * @param event action
     */
    public void actionPerformed(ActionEvent event) {
        // The lookup result is stored in the shared helpService field, which HelpKeyListener also
        // assigns.
        dialog.helpService = (PHelp) PoseidonRuntime.getInstance()
                .getService(PHelp.class);

        dialog.helpService.showHelp(dialog, helpTopic);
    }

    private static final String helpTopic;

    static {
        // XOR key cycles over five values
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key depends only on position: index 6 gives 6 % 5 = 1, so key 125, and the five
            // keys repeat in a cycle.
            switch (index % 5) {
            case 0:
                key = 106;
                break;
            case 1:
                key = 125;
                break;
            case 2:
                key = 123;
                break;
            case 3:
                key = 30;
                break;
            default:
                key = 76;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern makes the result share one instance with any equal string.
        helpTopic = new String(chars).intern();
    }
}
