// Stand-in for the widget framework: a document that only takes a whole number (a sign only if the minimum is negative); the range is the caller's check.
package com.nokiasiemens.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntegerDocument extends PlainDocument {
    private static final long serialVersionUID = 1L;

    private int minimum;
    private int maximum;

    public IntegerDocument(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public int getMinimum() {
        return minimum;
    }

    public int getMaximum() {
        return maximum;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
        if (str == null) {
            return;
        }
        String text = getText(0, getLength());
        String result = text.substring(0, offset) + str + text.substring(offset);
        String pattern = (minimum < 0 ? "-?" : "") + "\\d{0," + maxDigits() + "}";
        if (result.matches(pattern)) {
            super.insertString(offset, str, attributes);
        }
    }

    private int maxDigits() {
        return Math.max(String.valueOf(Math.abs((long) minimum)).length(),
                String.valueOf(Math.abs((long) maximum)).length());
    }
}
