package com.nokia.em.bts.common.antenna;

import com.nokia.em.poseidon.util.concurrency.BackgroundTask;

class ResetTiltTask extends BackgroundTask {
        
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
        outer = flow;
    }

    protected Object construct() {
        outer.f_tiltState = 1;
        outer.done = false;
        outer.controller.sendTiltSettings();
        outer.timer.restart();
        outer.waitUntilDone();

        switch (outer.f_tiltState) {
        case 7:
            outer.tiltStep.showTiltDone();
            outer.tiltStep.startProgress(60000);
            outer.tiltEnabled = true;
            return Boolean.TRUE;
        }
        outer.tiltStep.showTiltFailed();
        outer.tiltEnabled = false;
        return Boolean.FALSE;
    }


    protected void finished() {
        try {
            if (get().equals(Boolean.TRUE)) {
                outer.tiltStep.finishProgress();
            }
        } catch (Exception e) {
            outer.log.error(errorLabel, e);
        }
    }
}
