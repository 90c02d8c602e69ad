// Stand-in for the widget framework: a spinner model of whole numbers between a minimum and a maximum, moving by a step.
package com.nokiasiemens.widgets.spinner;

import javax.swing.SpinnerNumberModel;

public class SpinnerValueModel extends SpinnerNumberModel {
    private static final long serialVersionUID = 1L;

    public SpinnerValueModel(int minimum, int step, int maximum, int value) {
        super(Math.max(minimum, Math.min(maximum, value)), minimum, maximum, step);
    }
}
