/*
 * Polls the controller's state in the background until it equals one of two expected values,
 * ignoring case, then tells the tilt panel that the scan is done. Between polls it waits up to 10
 * s through the shared timer, or less if a callback sets done. If neither value ever appears, the
 * loop never ends.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class WaitForStateTask extends BackgroundTask {
        
    final AntennaTiltFlow flow;
    private static final String[] expectedStates;
    
    static {
        expectedStates = (new String [] {
            decode(""),     decode("")
        });
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    WaitForStateTask(final AntennaTiltFlow flow) {
        this.flow = flow;
    }

    protected Object construct() {
        // This 10 s delay stays on the shared timer for later tasks that restart it without
        // setting a delay, such as ResetTiltTask.
        flow.timer.setInitialDelay(10000);
        boolean waiting = true;
        do {

            if (!waiting) {
                break;
            }
            // equalsIgnoreCase returns false for null, so a null state counts as not ready.
            String state = flow.controller.getState();
            waiting = true;
            if (expectedStates[0].equalsIgnoreCase(state)
                || expectedStates[1]
                    .equalsIgnoreCase(state)) {
                waiting = false;
            }
            if (!waiting)
             {
                break;
            }
            // Each poll clears done and re-arms the timer; a callback setting done ends the wait
            // early.
            flow.done = false;
            flow.timer.restart();
            flow.waitUntilDone();
        } while (true);
        return Boolean.TRUE;
    }


    /**
     * Runs only after construct has seen an expected state.
     */
    protected void finished() {
        flow.tiltStep.showScanDone();
    }
}
