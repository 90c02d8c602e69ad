package com.nokia.em.bts.common.antenna;

import java.util.ArrayList;
import java.util.List;

/**
 * The wizard's page order: the steps in the order they were added, the one that shows, and moving between them.
 */
public abstract class AbstractTiltState {

    /** The wizard dialog. */
    protected AntennaModel f_dialog;

    private final List<AntennaBase> steps = new ArrayList<AntennaBase>();
    private int current;

    protected AbstractTiltState() {
    }

    /** Adds a step as the next page; the dialog, added after the steps, takes their pages. */
    protected void addStep(Object step) {
        if (step instanceof AntennaBase) {
            steps.add((AntennaBase) step);
        } else if (step instanceof AntennaModel) {
            ((AntennaModel) step).addPages(steps);
        }
    }

    protected void showFirstStep() {
        showStep(0);
    }

    /** Back to the first page. */
    protected void resetState() {
        current = 0;
    }

    /** Next: the page's step commits, then the next page shows. */
    protected void showNextStep() {
        if (current < steps.size() - 1 && steps.get(current).commit()) {
            showStep(current + 1);
        }
    }

    protected void showPreviousStep() {
        if (current > 0) {
            showStep(current - 1);
        }
    }

    /** Finish: every step finishes, then the dialog closes. */
    protected boolean finishSteps() {
        for (AntennaBase step : steps) {
            if (!step.finish()) {
                return false;
            }
        }
        f_dialog.setVisible(false);
        return true;
    }

    /** Cancel: the dialog closes. */
    protected void cancelSteps() {
        f_dialog.setVisible(false);
    }

    private void showStep(int index) {
        if (index < 0 || index >= steps.size()) {
            return;
        }
        current = index;
        f_dialog.showPage(steps.get(index), index == 0, index == steps.size() - 1);
        steps.get(index).loadIfNeeded();
    }
}
