package com.nokia.em.bts.common.open;

import com.nokia.em.poseidon.gui.common.file.BaseFileChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * A file chooser that uses a FileValidator to validate the selected file
 * before the selection is approved.
 */
public class OpenFileChooser extends BaseFileChooser
{

    private JTextField         fileNameField = null;
    private JDialog            dialog        = null;

    /**
     * The dialog result, also set from within the window listener.
     */
    private final int[]        result        = new int[1];

    /**
     * Validator to use.
     */
    private final FileValidator validator;
    
    public OpenFileChooser( FileValidator validator ) 
    {
        this.validator = validator;
    }

    /**
     * Called when the file to open is approved.
     * This validates the file name and does nothing when the file name is invalid.
     */
    @Override
    public final void approveSelection() 
    {
    	if ( validator.validate( getSelectedFile().getAbsolutePath() ) )
    	{
    		if (dialog != null) {
    			dialog.setVisible(false);
    		}
    		result[0] = JFileChooser.APPROVE_OPTION;
    		fireActionPerformed(strings[1]);
    	}
    }

    /**
     * Called when the selection is cancelled; hides the dialog.
     */
    @Override
    public void cancelSelection() 
    {
    	if (dialog != null) {
    		dialog.setVisible(false);
    	}
    	result[0] = JFileChooser.CANCEL_OPTION;

    	fireActionPerformed(strings[0]);
    }

    /**
     * Finds the text field to use.  A recursive search for any JTextField component.
     *
     * @return The text field component to use.
     */
    public final JComponent findTextField() 
    {
    	Component[] comps = getComponents();

    	// Search from the last component backwards.
    	for (int i = comps.length - 1; i > -1; --i) {
    		if (fileNameField == null) {
    			scanForTextField(comps[i]);
    		}
    	}

    	return fileNameField;
    }

    /**
     * Recursively searches for the first JTextField component within the component hierarchy.
     *
     * @param comp A component that may be a JTextField or its sub-classes.
     *
     * @see javax.swing.text.JTextComponent
     * @see javax.swing.JTextField
     */
    private void scanForTextField(Component comp) {
    	if (comp instanceof JTextField) {
    		fileNameField = (JTextField)comp;
    	}

    	if (comp instanceof Container) {
    		Component[] comps = ((Container)comp).getComponents();

    		for (int i = 0, l = comps.length; i < l && fileNameField == null; ++i) {
    			scanForTextField(comps[i]);
    		}
    	}
    }

    /**
     * Shows the file open dialog prompting the user for the file to open.
     *
     * @param parent The parent component.
     * @param approveButtonText Ignored.
     *
     * @return The user's decision, one of <code>APPROVE_OPTION</code>,
     *         <code>CANCEL_OPTION</code> or <code>ERROR_OPTION</code>.
     */
    @Override
    public int showDialog(Component parent, final String approveButtonText) {
        dialog = createDialog(parent);

        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                result[0] = JFileChooser.CANCEL_OPTION;
            }
        });

        result[0] = JFileChooser.ERROR_OPTION;

        rescanCurrentDirectory();

        setSelectedFile(new File(""));
        dialog.setVisible(true);

        dialog.dispose();
        dialog = null;

        return result[0];
    }

    private static final String[] strings = {
    decode("17!>7Y&<('."),
    decode("17!07Y&<('.")
    };

    /**
     * Reverses the XOR masking of the string constants.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 72;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 18;
                    break;
                default:
                    mask = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
