// Stand-in for the widget framework: makes progress windows.
package com.nokiasiemens.widgets.progress;

import java.awt.Frame;

import com.nokiasiemens.widgets.progress.models.ProgressDialogModel;
import com.nokiasiemens.widgets.progress.models.ProgressModel;

public final class ProgressWindows {

    private ProgressWindows() {
    }

    public static ProgressWindow create(Frame owner, ProgressDialogModel dialogModel, ProgressModel progressModel) {
        ProgressDialog dialog = new ProgressDialog(owner, dialogModel, progressModel);
        return new ProgressWindow(dialog, progressModel, dialogModel.isCentered());
    }
}
