/*
 * Runs the closing step of a tilt in the background. It asks the controller to finish the tilt,
 * waits until a callback sets done or the timer fires, then updates the tilt panel. The result is
 * FALSE only when a tilt is still running and the callback left code 9, and finished always resets
 * the shared state to S_OK.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class FinishTiltTask extends BackgroundTask {
        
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
                    key = 49;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    FinishTiltTask(final AntennaTiltFlow flow) {
        this.flow = flow;
    }

    /**
     * done is cleared first so that an earlier completion cannot end this wait. The 30 s timeout
     * is armed only when no tilt is running; otherwise the wait ends through a callback.
     */
    protected Object construct() {
        flow.done = false;
        if (!flow.controller.isTiltRunning())
        {
            flow.timer.setInitialDelay(AntennaTiltFlow.T_30S);
            flow.timer.restart();
        }
        flow.controller.finishTilt();
        flow.waitUntilDone();
        if (flow.controller.isTiltRunning()
            && flow.f_tiltState == 9)
        {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Both outcomes start a 30 s progress bar; failure shows summary[1] instead of the finished
     * view. Exceptions from get() are logged, and the state is reset to S_OK either way, so isBusy
     * then reports false.
     */
    protected void finished() {
        try {
            if (get().equals(Boolean.TRUE)) {
                flow.tiltStep.startProgress(AntennaTiltFlow.T_30S);
                flow.tiltStep.showFinished();
            } else {
                flow.tiltStep.startProgress(AntennaTiltFlow.T_30S);
                flow.tiltStep.showMessage(flow.summary[1]);
            }
        } catch (Exception e) {
            flow.log.error(errorLabel, e);
        }
        flow.f_tiltState = AntennaTiltFlow.S_OK;
    }
}
