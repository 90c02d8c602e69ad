/*
 * Background task that copies the flow's antenna names, looks up each one's tilt off the event
 * thread, then gives names and values to the tilt step's table once finished.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

/**
 * Reads each antenna's tilt (the entered one, or the antenna control unit's) for the tilt page.
 */
class TiltStepTask extends BackgroundTask {

    final AntennaTiltFlow flow;
    private String[] names = new String[0];

    TiltStepTask(final AntennaTiltFlow flow) {
        this.flow = flow;
    }

    @Override
    protected Object construct() {
        String[] all = flow.getNames();
        // Cloned so the names shown stay paired with the values read; a null array gives no rows.
        names = all == null ? new String[0] : all.clone();
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            values[i] = flow.getValueFor(names[i]);
        }
        return values;
    }

    @Override
    protected void finished() {
        try {
            flow.tiltStep.showTilts(names, (String[]) get());
        } catch (Exception e) {
            flow.log.error(e.getMessage(), e);
        }
    }
}
