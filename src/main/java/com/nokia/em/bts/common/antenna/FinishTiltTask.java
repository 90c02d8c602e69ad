package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class FinishTiltTask extends BackgroundTask {
        
    final AntennaTiltFlow outer;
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
        outer = flow;
    }

    protected Object construct() {
        outer.done = false;
        if (!outer.controller.isTiltRunning())
        {
            outer.timer.setInitialDelay(30000);
            outer.timer.restart();
        }
        outer.controller.finishTilt();
        outer.waitUntilDone();
        if (outer.controller.isTiltRunning()
            && outer.f_tiltState == 9)
        {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    protected void finished() {
        try {
            if (get().equals(Boolean.TRUE)) {
                outer.tiltStep.startProgress(30000);
                outer.tiltStep.showFinished();
            } else {
                outer.tiltStep.startProgress(30000);
                outer.tiltStep.showMessage(outer.summary[1]);
            }
        } catch (Exception e) {
            outer.log.error(errorLabel, e);
        }
        outer.f_tiltState = 0;
    }
}
