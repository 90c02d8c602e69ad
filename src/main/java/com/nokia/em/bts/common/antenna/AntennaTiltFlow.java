/*
 * Drives a multi-step antenna tilt dialog. The constructor builds the dialog and its step panels,
 * loads antenna names, tilt limits, metadata and tilt settings from the controller into string
 * tables, and registers the steps. Each startXxxStep method launches a background task, and those
 * tasks share this object's done flag, one-shot Swing timer and f_tiltState with the TiltCallback
 * listener. A task clears done, restarts the timer, sends a command through the controller and
 * blocks in waitUntilDone until the timer fires or a callback sets done together with a result
 * code. saveData writes the edited tables back and installs the callback before starting the reset
 * task.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.coreasset.ascu.AntennaMetadata;
import com.nokia.em.bts.coreasset.ascu.AscuEventAdapter;
import com.nokia.em.bts.coreasset.ascu.TiltSetting;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Controller of the Antenna plugin GUI. 
 */
public final class AntennaTiltFlow extends AbstractTiltState {
    
    /**
     * Number of leading tableData rows that hold tilt settings; set by loadData or setStepCount
     * and used as the loop bound in getValueFor and saveData and as the multiplier in
     * computeTimeout.
     */
    int stepCount;
    /**
     * One row per AntennaInfo: name, then minimum and maximum tilt, each divided by 10 and
     * formatted as a float string.
     */
    private String [] [] infoRows;
    /**
     * Parsed with Boolean.parseBoolean, so any mode text other than "true" in any case reads as
     * false.
     */
    private boolean autoMode;
    /**
     * Single listener instance that saveData installs on the ASCU through applyConfig.
     */
    final TiltCallback callback = new TiltCallback();
    /**
     * One-shot timeout whose only action sets done, which ends waitUntilDone; tasks adjust its
     * initial delay before calling restart.
     */
    Timer timer;
    /**
     * Volatile because the timer action and the callback write it while a background task polls it
     * in waitUntilDone.
     */
    volatile boolean done;
    
    AntennaConnectController controller;

    private AntennaModel dialog;
    private AntennaConfigStore scanStep;
    private AntennaTableEditor resetStep;
    private AdjustStep adjustStep;
    TiltStep tiltStep;
    CalibrateStep calibrateStep;
    
    
    Logger log = Logger.getLogger(getClass());
    
    // column indices of the tilt table rows
    protected static final int STR_LABEL_NAME = 0;
    protected static final int STR_MODE = 1;
    protected static final int STR_TILT_ID = 2;
    protected static final int STR_LOW_ANGLE = 3;
    protected static final int STR_HIGH_ANGLE = 4;
    protected static final int STR_GAIN = 5;
    protected static final int STR_RSLT = 6;
    
    /**
     * Both values are milliseconds and are used as timer delays and progress durations.
     */
    static final int T_60S = 60 * 1000;
    static final int T_30S = 30 * 1000;
    private static final int T_STEP = 180 * 1000;


    private static final int STEP_SCAN = 1;
    private static final int STEP_RESET = 2;
    private static final int STEP_ADJUST = 4;
    private static final int STEP_CALIBRATE = 6;
    private static final int STEP_TILT = 7;
    private static final int STEP_STOP_TILT = 8;
    private static final int STEP_RESET_TILT = 9;
    
    /**
     * S_OK means idle, and isBusy reports any other value; TiltCallback also writes the plain
     * codes 2 to 9.
     */
    static final int S_OK = 0;
    protected static final int S_ERROR = 3;

    protected static final int S_NOT_AVAILABLE = 5;
    
    protected static final int TILT_FOUND = 0;
    protected static final int TILT_NOT_FOUND = 1;
    protected static final int TILT_STOPPED = 2;
    
    /**
     * Index 0 is each row's initial result, 4 is the result that getValueFor treats as not yet
     * set, and 5 is its fallback. Indexes 1 and 2 are the mode text saved for autoMode false and
     * true, and 3 is the trace text for an interrupted sleep.
     */
    private static final String[] strings;

    static {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public AntennaTiltFlow(AntennaConnectController controller) {

    		super();
        UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);

        dialog = new AntennaModel(this, ui.getFrame());
        this.controller = controller;

        // Tables are filled before the steps are built so that each step can read them. A false
        // result is ignored, which leaves the fields after the failed lookup unset.
        loadData();

        scanStep = new AntennaConfigStore(this, dialog);
        resetStep  = new AntennaTableEditor(this, dialog);
        adjustStep = new AdjustStep(this, dialog);
        tiltStep = new TiltStep(this, dialog);
        calibrateStep = new CalibrateStep(this, dialog);

        addStep(scanStep);
        addStep(resetStep);
        addStep(adjustStep);
        addStep(tiltStep);
        addStep(calibrateStep);
        
        f_dialog = dialog;
        addStep(dialog);

        timer = new Timer(T_60S , new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent unused) {
                done = true;
            }
        });
        // Each restart produces at most one firing, and that firing sets done.
        timer.setRepeats(false);
        
        showFirstStep();
    }


    
    
    /**
     * Prepares a fresh run: it resets inherited state, reloads the tables, refreshes the scan and
     * reset panels, resets the tilt and adjust panels, starts the scan panel, then shows the
     * dialog centred on its first step.
     */
    protected void startTilt() {
        resetState();
        loadData();
        scanStep.reload();
        resetStep.reload();

        tiltStep.reset();
        adjustStep.reset();
        scanStep.start();
        dialog.setNextEnabled(true);
        
        showFirstStep();
        dialog.centerOnScreen();
        dialog.setVisible(true);
    }


    protected String getTitle() {
        return controller.getTitle();
    }


    protected int[] getSampleA() {
        return f_sampleA;
    }


    protected int[] getSampleB() {
        return f_sampleB;
    }


    protected boolean isTiltEnabled() {
        return tiltEnabled;
    }


    protected boolean isResetEnabled() {
        return resetEnabled;
    }

    protected boolean isBusy() {
        return f_tiltState != S_OK;
    }


    /**
     * Routes ASCU events to the given adapter.
     */
    protected void applyConfig(AscuEventAdapter config) {
        controller.getAscu().setListener(config);
    }


    /**
     * Returns the stored result of the first row labelled name unless that result equals
     * strings[4]. In that case it asks the controller for the live tilt and uses it unless it is
     * exactly -1.0 or -2.0, compared by bit pattern. For example, a live value of 4.5 returns
     * "4.5". Unknown names, and the two excluded values, return strings[5].
     */
    protected String getValueFor(String name) {
        String value = strings[5];
        for (int i = 0; i < stepCount; i++) {
            if (tableData[i][STR_LABEL_NAME].equals(name)) {
                if (!tableData[i][STR_RSLT].equals(strings[4])) {
                    return tableData[i][STR_RSLT];
                }
                float tilt = controller.getTiltValue(name);
                if (Float.floatToIntBits(tilt) != Float.floatToIntBits(-1.0F)
                    && Float.floatToIntBits(tilt) != Float.floatToIntBits(-2.0F))
                    value = String.valueOf(tilt);
                break;
            }
        }
        return value;
    }


    /**
     * Returns false as soon as names, infos or metadata is null. A null settings array still
     * returns true but leaves stepCount and tableData as they were.
     */
    protected boolean loadData() {

        List<String> antennaNames = controller.getAntennaNames();
        if (antennaNames == null) {
            return false;
        }
        names = new String[antennaNames.size()];
        antennaNames.toArray(names);

        AntennaInfo[] infos = controller.getAntennaInfos();
        if (infos == null) {
            return false;
        }
        infoRows = new String[infos.length][3];
        for (int i = 0; i < infos.length; i++) {
            infoRows[i][0] = infos[i].getName();
            // Limits are held in tenths: a minimum of 25 becomes "2.5".
            infoRows[i][1] = String.valueOf(infos[i].getMinTilt() / 10.0f);
            infoRows[i][2] = String.valueOf(infos[i].getMaxTilt() / 10.0f);
        }

        AntennaMetadata metadata = controller.getMetadata();
        if (metadata == null) {
            return false;
        }
        summary = new String[5];
        summary[0] = metadata.getId();
        summary[1] = metadata.getName();
        summary[2] = metadata.getDescription();
        summary[3] = metadata.getLocation();
        summary[4] = metadata.getDate();
        autoMode = Boolean.parseBoolean(metadata.getMode());

        TiltSetting[] settings = controller.getTiltSettings();
        if (settings != null) {
            // Sorts the controller's array in place by TiltSetting's natural ordering, so rows
            // appear in that order.
            Arrays.sort(settings);
            stepCount = settings.length;
            for (int i = 0; i < stepCount; i++) {
                TiltSetting setting = settings[i];
                tableData[i][STR_LABEL_NAME] = setting.getName();
                tableData[i][STR_MODE] = setting.getMode();
                tableData[i][STR_TILT_ID] = setting.getTiltId();
                tableData[i][STR_LOW_ANGLE] = String.valueOf(setting.getLowAngle());
                tableData[i][STR_HIGH_ANGLE] = String.valueOf(setting.getHighAngle());
                tableData[i][STR_GAIN] = setting.getGain();
                tableData[i][STR_RSLT] = strings[0];
            }
        }
        return true;
    }


    protected boolean isConnected() {
        return controller.isConnected();
    }


    /**
     * Counts antenna names, not tilt settings.
     */
    protected int getCount() {
        return getNames().length;
    }


    protected int getStepCount() {
        return stepCount;
    }


    protected boolean isAutoMode() {
        return autoMode;
    }


    protected void setAutoMode(boolean mode) {
        autoMode = mode;
    }


    protected String[] getSummary() {
        return summary;
    }


    protected String[] getNames() {
        return names;
    }


    protected String[][] getInfoRows() {
        return infoRows;
    }


    protected String[][] getTableData() {
        return tableData;
    }


    protected void setSummary(String[] summary) {
        this.summary = summary;
    }


    protected void setStepCount(int count) {
        stepCount = count;
    }


    /**
     * Summary indexes map to id 0, name 1, description 2, location 3 and date 4. Metadata is sent
     * before the rows are parsed, so a non-numeric angle cell throws NumberFormatException after
     * the metadata is already stored and before the settings are sent.
     */
    protected void saveData() {
        AntennaMetadata metadata = new AntennaMetadata();
        metadata.setId(summary[0]);
        metadata.setName(summary[1]);
        metadata.setLocation(summary[3]);
        metadata.setDescription(summary[2]);
        metadata.setDate(summary[4]);
        metadata.setMode(autoMode ? strings[2] : strings[1]);
        controller.setMetadata(metadata);

        TiltSetting[] settings = new TiltSetting[stepCount];
        for (int i = 0; i < stepCount; i++) {
            settings[i] = new TiltSetting(tableData[i][STR_LABEL_NAME], tableData[i][STR_MODE], tableData[i][STR_TILT_ID],  Float.parseFloat(tableData[i][STR_LOW_ANGLE]),
                    Float.parseFloat(tableData[i][STR_HIGH_ANGLE]), tableData[i][STR_GAIN]);
        }

        controller.setTiltSettings(settings);

        // The callback must be in place before ResetTiltTask sends the settings, or their result
        // events would not set done.
        applyConfig(callback);
        controller.getAscu().setLastUpdate(new Date(System.currentTimeMillis()));

        new ResetTiltTask(this).start();
    }


    /**
     * Allows 90 s plus 180 s and 60 s per step: with 3 steps, 90000 + 540000 + 180000 = 810000 ms.
     */
    protected long computeTimeout() {
			return 90000 + T_STEP * stepCount + T_60S * stepCount;
    }


    protected void startScanStep() {
        new WaitForStateTask(this).start();
    }

    
    protected void startResetStep() {
        new ResetStepTask(this).start();
    }


    protected void startAdjustStep() {
        timer.setInitialDelay(T_60S);
        new AdjustStepTask(this).start();
    }


    protected void startCalibrateStep() {
        new FinishTiltTask(this).start();
    }


    protected void startTiltStep() {
        new TiltStepTask(this).start();
    }

    
   /**
    * Polls once a second on the calling thread, and an interrupt is only logged, so only done ends
    * the loop. This must not run on the Swing event thread, because the timer action that sets
    * done runs there.
    */
   final void waitUntilDone() {
        while (!done) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                log.trace(strings[3]);
            }
        }
    }
    

    /**
     * Twelve rows of seven cells, indexed by the STR_ column constants.
     */
    String[] [] tableData = new String[12][STR_RSLT + 1];
    String[] summary;
    private String[] names;
        
    int f_tiltState = S_OK;

    /**
     * Returned as is by getSampleA and getSampleB, so callers share these arrays.
     */
    final int[] f_sampleA = new int[12];
    final int[] f_sampleB = new int[12];

    /**
     * ResetTiltTask sets tiltEnabled from its outcome; the callback sets resetEnabled.
     */
    boolean tiltEnabled = true;
    boolean resetEnabled = true;
    
    
    /**
     * Each terminal event writes a result code, sets done to release the waiting task and stops
     * the timer so a later timeout cannot fire. The codes are ready 5, failed 4, stopped 3, error
     * 2, aborted 7, warning 6, success 8 and fault 9, while onDone keeps the current code.
     * onSuccess and onFault do not stop the timer.
     */
    final class TiltCallback extends AscuEventAdapter {

        private static final String[] messages;

        static {
            messages = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
            };
        }

        // XOR-decodes an obfuscated string literal
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 39;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 51;
                        break;
                    default:
                        key = 43;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        private TiltCallback() {
        }

        public void setTiltReady(String msg) {
            f_tiltState = S_NOT_AVAILABLE;
            done = true;
            timer.stop();
        }

        public void setTiltFailed(String tiltId, String when, String msg) {
            // Interleaves message fragments with the tilt id, time and text for a debug log entry.
            log.debug(new StringBuilder(messages[2]).append(tiltId).append(messages[0]).append(when).append(messages[1]).append(msg).append("").toString());
            f_tiltState = 4;
            done = true;
            timer.stop();
        }


        public void onStopped(String msg) {
            f_tiltState = 3;
            done = true;
            timer.stop();
        }


        public void onError(String tiltId, String domain, String msg) {
            log.debug(new StringBuilder(messages[3]).append(tiltId).append(messages[5]).append(domain).append(messages[4]).append(msg).append("").toString());
            f_tiltState = 2;
            done = true;
            timer.stop();
        }


        public void onAborted() {
            f_tiltState = 7;
            done = true;
            timer.stop();
        }


        public void onWarning(int weight, String array) {
            f_tiltState = S_NOT_AVAILABLE + 1;
            done = true;
            timer.stop();
        }


        /**
         * Keeps f_tiltState unchanged and re-enables reset.
         */
        public void onDone() {
            done = true;
            timer.stop();
            resetEnabled = true;
        }


        /**
         * Only clears resetEnabled; it does not release a waiting task.
         */
        public void disableRetry() {
            resetEnabled = false;
        }


        @Override
        public void onSuccess() {
            f_tiltState = 8;
            done = true;
            resetEnabled = true;
        }


        @Override
        public void onFault(int id, String msg) {
            f_tiltState = 9;
            done = true;
            resetEnabled = false;
        }
    }
}
