// Stand-in for the framework's help service: shows the help id asked for in a plain message window.
package com.nokia.em.poseidon.services.help;

import java.awt.Component;

import javax.swing.JOptionPane;

public class PHelp {
    public void showHelp(Component parent, String helpId) {
        JOptionPane.showMessageDialog(parent, helpId, "Help", JOptionPane.INFORMATION_MESSAGE);
    }

    public void showHelp(String helpId) {
        showHelp(null, helpId);
    }
}
