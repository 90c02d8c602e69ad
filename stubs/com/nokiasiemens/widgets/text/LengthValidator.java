// Stand-in for the widget framework: accepts a text no longer than a maximum length (and not shorter than a minimum).
package com.nokiasiemens.widgets.text;

public class LengthValidator implements TextValidator {
    private final int minLength;
    private final int maxLength;

    public LengthValidator(int maxLength) {
        this(0, maxLength);
    }

    public LengthValidator(int minLength, int maxLength) {
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public boolean isValid(String text) {
        int length = text == null ? 0 : text.length();
        return length >= minLength && length <= maxLength;
    }
}
