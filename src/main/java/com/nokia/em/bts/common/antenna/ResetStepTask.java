package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * Takes the antenna control unit's settings back into the wizard (the tilt table, the record), so that a
 * refused tilt can be adjusted and sent again.
 */
class ResetStepTask extends BackgroundTask {

    final AntennaTiltFlow outer;

    ResetStepTask(final AntennaTiltFlow flow) {
        outer = flow;
    }

    @Override
    protected Object construct() {
        boolean loaded = outer.loadData();
        outer.f_tiltState = 0;
        outer.tiltEnabled = true;
        return Boolean.valueOf(loaded);
    }

    @Override
    protected void finished() {
        outer.tiltStep.showReset();
    }
}
