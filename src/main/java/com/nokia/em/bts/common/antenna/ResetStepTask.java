package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * Takes the antenna control unit's settings back into the wizard (the tilt table, the record), so that a
 * refused tilt can be adjusted and sent again.
 */
class ResetStepTask extends BackgroundTask {

    final AntennaTiltFlow flow;

    ResetStepTask(final AntennaTiltFlow flow) {
        this.flow = flow;
    }

    @Override
    protected Object construct() {
        boolean loaded = flow.loadData();
        flow.f_tiltState = AntennaTiltFlow.S_OK;
        flow.tiltEnabled = true;
        return Boolean.valueOf(loaded);
    }

    @Override
    protected void finished() {
        flow.tiltStep.showReset();
    }
}
