// Stand-in for the widget framework: a label made of a read-only, selectable, word-wrapping text component.
package com.nokiasiemens.widgets.labels;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class TextLabel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final MultiLineLabel textArea = new MultiLineLabel();

    public TextLabel() {
        super(new BorderLayout());
        setOpaque(false);
        add(textArea, BorderLayout.CENTER);
    }

    public void setText(String text) {
        textArea.setText(text);
        textArea.setCaretPosition(0);
        revalidate();
    }

    public String getText() {
        return textArea.getText();
    }

    /** The text currently shown. */
    public String getDisplayedText() {
        return textArea.getText();
    }

    public JTextComponent getTextComponent() {
        return textArea;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (textArea != null) {
            textArea.setEnabled(enabled);
        }
    }
}
