// Stand-in for the widget framework: a document that only takes a decimal number with at most the given fraction digits (a sign only if the minimum is negative); the range is the caller's check.
package com.nokiasiemens.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DecimalDocument extends PlainDocument {
    private static final long serialVersionUID = 1L;

    private final int fractionDigits;
    private double minimum;
    private double maximum;

    public DecimalDocument(int fractionDigits, double minimum, double maximum) {
        this.fractionDigits = Math.max(0, fractionDigits);
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public double getMinimum() {
        return minimum;
    }

    public void setMinimum(double minimum) {
        this.minimum = minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    public void setMaximum(double maximum) {
        this.maximum = maximum;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
        if (str == null) {
            return;
        }
        String text = getText(0, getLength());
        String result = text.substring(0, offset) + str + text.substring(offset);
        String pattern = (minimum < 0 ? "-?" : "") + "\\d*"
                + (fractionDigits > 0 ? "(\\.\\d{0," + fractionDigits + "})?" : "");
        if (result.matches(pattern)) {
            super.insertString(offset, str, attributes);
        }
    }
}
