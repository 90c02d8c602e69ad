// Stand-in for the widget framework: a number range whose accepted values lie on the grid of steps from the minimum.
package com.nokiasiemens.widgets.text;

public class StepRangeValidator extends RangeValidator {
    private final Double step;

    public StepRangeValidator(double minimum, double maximum, double step) {
        super(minimum, maximum);
        this.step = Double.valueOf(step);
    }
}
