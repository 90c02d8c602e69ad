package com.nokia.em.bts.common.antenna;

import com.nokiasiemens.widgets.progress.models.ProgressModel;
import com.nokiasiemens.widgets.text.InputListener;
import com.nokiasiemens.widgets.text.PTextField;

/**
 * Editing a value of the antenna check clears the progress bar of its row, unless the check runs.
 */
class ProgressListener implements InputListener {
    private final AntennaCheckDialog dialog;
    private final ProgressModel model;

    ProgressListener(AntennaCheckDialog dialog, ProgressModel model) {
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void inputChanged(PTextField field) {
        if (!dialog.isTimerRunning()) {
            model.setValue(model.getMinimum());
            model.setMode(ProgressModel.IDLE);
        }
    }
}
