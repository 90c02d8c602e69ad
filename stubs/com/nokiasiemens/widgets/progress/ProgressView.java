// Stand-in for the widget framework: a progress bar that follows a ProgressModel.
package com.nokiasiemens.widgets.progress;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import com.nokiasiemens.widgets.progress.models.ProgressModel;

public class ProgressView {
    private final ProgressModel model;
    private final JProgressBar bar = new JProgressBar();

    public ProgressView(ProgressModel model) {
        this.model = model;
        model.addChangeListener(e -> {
            if (SwingUtilities.isEventDispatchThread()) {
                update();
            } else {
                SwingUtilities.invokeLater(this::update);
            }
        });
        update();
    }

    public ProgressModel getModel() {
        return model;
    }

    public JComponent getComponent() {
        return bar;
    }

    private void update() {
        bar.setMinimum(model.getMinimum());
        bar.setMaximum(model.getMaximum());
        bar.setValue(model.getValue());
        bar.setIndeterminate(model.isIndeterminate() && model.getState() != ProgressModel.IDLE);
        bar.setStringPainted(model.isTextVisible() && model.isPercentageVisible());
        bar.setBorderPainted(model.isBorderVisible());
        if (model.getDetail().length() > 0) {
            bar.setString(model.getDetail());
        } else {
            bar.setString(null);
        }
    }
}
