package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * Reads each antenna's tilt (the entered one, or the antenna control unit's) for the tilt page.
 */
class TiltStepTask extends BackgroundTask {

    final AntennaTiltFlow outer;
    private String[] names = new String[0];

    TiltStepTask(final AntennaTiltFlow flow) {
        outer = flow;
    }

    @Override
    protected Object construct() {
        String[] all = outer.getNames();
        names = all == null ? new String[0] : all.clone();
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            values[i] = outer.getValueFor(names[i]);
        }
        return values;
    }

    @Override
    protected void finished() {
        try {
            outer.tiltStep.showTilts(names, (String[]) get());
        } catch (Exception e) {
            outer.log.error(e.getMessage(), e);
        }
    }
}
