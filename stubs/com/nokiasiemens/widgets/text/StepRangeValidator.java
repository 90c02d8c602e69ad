// Stand-in for the widget framework: accepts a number in a range that lies on the grid of steps from the minimum.
package com.nokiasiemens.widgets.text;

public class StepRangeValidator extends RangeValidator {
    private static final double TOLERANCE = 1e-9;

    private final Double step;

    public StepRangeValidator(double minimum, double maximum, double step) {
        super(minimum, maximum);
        this.step = Double.valueOf(step);
    }

    @Override
    public boolean isValid(String text) {
        if (!super.isValid(text)) {
            return false;
        }
        double size = step.doubleValue();
        if (size <= 0) {
            return true;
        }
        double steps = (parse(text).doubleValue() - getMinimum()) / size;
        return Math.abs(steps - Math.rint(steps)) < TOLERANCE * Math.max(1.0, Math.abs(steps));
    }
}
