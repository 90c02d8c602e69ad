// Stand-in for the widget framework: the maximum length of a text that a field accepts.
package com.nokiasiemens.widgets.text;

public class LengthValidator implements TextValidator {
    private final int maxLength;

    public LengthValidator(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMaxLength() {
        return maxLength;
    }
}
