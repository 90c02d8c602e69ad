// Stand-in for the widget framework: a number range (minimum and maximum, both included) that a field accepts.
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
}
