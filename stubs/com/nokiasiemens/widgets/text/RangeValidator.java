// Stand-in for the widget framework: accepts a number between a minimum and a maximum (both included).
package com.nokiasiemens.widgets.text;

public class RangeValidator implements TextValidator {
    private final double minimum;
    private final double maximum;

    public RangeValidator(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public double getMinimum() {
        return minimum;
    }

    public double getMaximum() {
        return maximum;
    }

    @Override
    public boolean isValid(String text) {
        Double value = parse(text);
        return value != null && value.doubleValue() >= minimum && value.doubleValue() <= maximum;
    }

    /** The number in the text, or null if there is none. */
    protected static Double parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
