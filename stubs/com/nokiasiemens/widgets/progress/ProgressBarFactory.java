// Stand-in for the widget framework: makes the progress bar of a ProgressModel.
package com.nokiasiemens.widgets.progress;

import com.nokiasiemens.widgets.progress.models.ProgressModel;

public final class ProgressBarFactory {

    private ProgressBarFactory() {
    }

    public static ProgressView create(ProgressModel model) {
        return new ProgressView(model);
    }
}
