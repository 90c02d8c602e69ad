// Stand-in for the widget framework: a text field that tells input listeners of each change and tints itself while a mandatory entry is empty.
package com.nokiasiemens.widgets.text;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class PTextField extends JTextField {
    private static final long serialVersionUID = 1L;

    private static final Color MANDATORY_BACKGROUND = new Color(255, 250, 205);

    // No initializers: setDocument runs from the super constructor, before they would.
    private transient DocumentListener watcher;
    private boolean mandatory;

    public PTextField() {
        super();
    }

    public PTextField(int columns) {
        super(columns);
    }

    public void setMandatoryEntry(boolean mandatory) {
        this.mandatory = mandatory;
        updateBackground();
    }

    public void addInputListener(InputListener listener) {
        listenerList.add(InputListener.class, listener);
    }

    @Override
    public void setDocument(Document document) {
        Document old = getDocument();
        if (old != null && watcher != null) {
            old.removeDocumentListener(watcher);
        }
        super.setDocument(document);
        if (document != null) {
            document.addDocumentListener(watcher());
        }
        if (watcher != null && old != null) {
            fireInputChanged();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateBackground();
    }

    private DocumentListener watcher() {
        if (watcher == null) {
            watcher = new DocumentListener() {
                @Override
                public void insertUpdate(DocumentEvent e) {
                    fireInputChanged();
                }

                @Override
                public void removeUpdate(DocumentEvent e) {
                    fireInputChanged();
                }

                @Override
                public void changedUpdate(DocumentEvent e) {
                }
            };
        }
        return watcher;
    }

    private void fireInputChanged() {
        for (InputListener listener : listenerList.getListeners(InputListener.class)) {
            listener.inputChanged(this);
        }
        updateBackground();
    }

    private void updateBackground() {
        if (mandatory && isEnabled() && getDocument() != null && getDocument().getLength() == 0) {
            setBackground(MANDATORY_BACKGROUND);
        } else {
            Color normal = UIManager.getColor("TextField.background");
            if (normal != null && MANDATORY_BACKGROUND.equals(getBackground())) {
                setBackground(normal);
            }
        }
    }
}
