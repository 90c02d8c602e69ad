package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * Before the tilts are adjusted again: waits while the antenna control unit still runs a tilt (until it answers,
 * or the flow's timer ends the wait), then lets the wizard go on.
 */
class AdjustStepTask extends BackgroundTask {

    final AntennaTiltFlow flow;

    AdjustStepTask(final AntennaTiltFlow flow) {
        this.flow = flow;
    }

    @Override
    protected Object construct() {
        if (flow.controller.isTiltRunning()) {
            flow.done = false;
            flow.timer.restart();
            flow.waitUntilDone();
        }
        return Boolean.valueOf(!flow.controller.isTiltRunning());
    }

    @Override
    protected void finished() {
        flow.f_dialog.setNextEnabled(true);
    }
}
