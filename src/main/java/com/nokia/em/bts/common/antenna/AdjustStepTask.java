package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * Before the tilts are adjusted again: waits while the antenna control unit still runs a tilt (until it answers,
 * or the flow's timer ends the wait), then lets the wizard go on.
 */
class AdjustStepTask extends BackgroundTask {

    final AntennaTiltFlow outer;

    AdjustStepTask(final AntennaTiltFlow flow) {
        outer = flow;
    }

    @Override
    protected Object construct() {
        if (outer.controller.isTiltRunning()) {
            outer.done = false;
            outer.timer.restart();
            outer.waitUntilDone();
        }
        return Boolean.valueOf(!outer.controller.isTiltRunning());
    }

    @Override
    protected void finished() {
        outer.f_dialog.setNextEnabled(true);
    }
}
