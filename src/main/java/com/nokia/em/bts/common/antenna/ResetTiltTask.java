/*
 * Sends the saved tilt settings in the background and waits for a callback or the timeout. The
 * state is set to 1 first, so a timeout leaves 1 and is treated as failure. Only code 7, which
 * TiltCallback.onAborted writes, takes the success path, and tiltEnabled records the outcome.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class ResetTiltTask extends BackgroundTask {
        
    final AntennaTiltFlow flow;
    private static final String errorLabel;

    static {
        errorLabel = decode("");
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    ResetTiltTask(final AntennaTiltFlow flow) {
        this.flow = flow;
    }

    protected Object construct() {
        flow.f_tiltState = 1;
        flow.done = false;
        flow.controller.sendTiltSettings();
        // Restarts with whatever initial delay was set last, which is 10 s after WaitForStateTask
        // has run.
        flow.timer.restart();
        flow.waitUntilDone();

        switch (flow.f_tiltState) {
        case 7:
            // On success the panel reports completion and starts a 60 s progress bar, which
            // finished later completes.
            flow.tiltStep.showTiltDone();
            flow.tiltStep.startProgress(AntennaTiltFlow.T_60S);
            flow.tiltEnabled = true;
            return Boolean.TRUE;
        }
        flow.tiltStep.showTiltFailed();
        flow.tiltEnabled = false;
        return Boolean.FALSE;
    }


    /**
     * Completes the progress bar only on success; exceptions from get() are logged.
     */
    protected void finished() {
        try {
            if (get().equals(Boolean.TRUE)) {
                flow.tiltStep.finishProgress();
            }
        } catch (Exception e) {
            flow.log.error(errorLabel, e);
        }
    }
}
