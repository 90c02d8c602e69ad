package com.nokia.em.bts.common.antenna;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The adjust step of the tilt wizard: per feeder (a carrier and its antenna units) the antenna type and the tilt
 * within the type's range. "" stands for none.
 */
public class AdjustStep extends AntennaBase {

    private final AntennaModel model;
    private final AntennaTiltPanel panel;
    /** Feeder (carrier) → the ids of its units. */
    private final Map<String, List<String>> feeders = new LinkedHashMap<String, List<String>>();
    private final Map<String, String> types = new HashMap<String, String>();
    private final Map<String, String> angles = new HashMap<String, String>();

    public AdjustStep(AntennaTiltFlow flow, AntennaModel model) {
        super(flow);
        this.model = model;
        reset();
        panel = new AntennaTiltPanel(this, model);
        register(panel);
    }

    /** Reads the feeders, types and tilts from the wizard's tilt table. */
    protected void reset() {
        feeders.clear();
        types.clear();
        angles.clear();
        String[][] rows = flow.getTableData();
        for (int i = 0; i < flow.getStepCount(); i++) {
            String id = rows[i][AntennaTiltFlow.STR_TILT_ID];
            List<String> ids = feeders.get(rows[i][AntennaTiltFlow.STR_GAIN]);
            if (ids == null) {
                ids = new ArrayList<String>();
                feeders.put(rows[i][AntennaTiltFlow.STR_GAIN], ids);
            }
            ids.add(id);
            types.put(id, rows[i][AntennaTiltFlow.STR_MODE]);
            angles.put(id, rows[i][AntennaTiltFlow.STR_LOW_ANGLE]);
        }
    }

    /** The page shows: the tilt table may have changed on the carrier page; no Next while a tilt runs. */
    @Override
    protected void loadIfNeeded() {
        reset();
        super.loadIfNeeded();
        model.setNextEnabled(false);
        flow.startAdjustStep();
    }

    /**
     * Every feeder needs a type and a tilt within its range; the choices then go into the tilt table (type and
     * tilt window [tilt, tilt] of each unit).
     */
    @Override
    protected boolean commit() {
        panel.applyAllFields();
        List<String> names = getFeederNames();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            String first = feeders.get(name).get(0);
            String angle = getTiltAngle(first);
            if (getAntennaName(first).isEmpty()) {
                panel.showComboError(name, i);
                return false;
            }
            if (angle.isEmpty()) {
                panel.showFieldError(name, i);
                return false;
            }
            if (!panel.isInRange(name, angle)) {
                panel.showRangeError(name, angle, i);
                return false;
            }
        }
        panel.hideBalloon();
        String[][] rows = flow.getTableData();
        for (int i = 0; i < flow.getStepCount(); i++) {
            String id = rows[i][AntennaTiltFlow.STR_TILT_ID];
            if (types.containsKey(id)) {
                rows[i][AntennaTiltFlow.STR_MODE] = getAntennaName(id);
                rows[i][AntennaTiltFlow.STR_LOW_ANGLE] = getTiltAngle(id);
                rows[i][AntennaTiltFlow.STR_HIGH_ANGLE] = getTiltAngle(id);
            }
        }
        return true;
    }

    /** The antenna types. */
    String[] getOptions() {
        String[][] infos = flow.getInfoRows();
        String[] options = new String[infos == null ? 0 : infos.length];
        for (int i = 0; i < options.length; i++) {
            options[i] = infos[i][0];
        }
        return options;
    }

    List<String> getFeederNames() {
        return new ArrayList<String>(feeders.keySet());
    }

    List<String> getFeederIds(String feederName) {
        List<String> ids = feeders.get(feederName);
        return ids == null ? new ArrayList<String>() : ids;
    }

    String getAntennaName(String id) {
        String type = types.get(id);
        return type == null ? "" : type;
    }

    void setAntennaName(String id, String type) {
        types.put(id, type);
    }

    String getTiltAngle(String id) {
        String angle = angles.get(id);
        return angle == null ? "" : angle;
    }

    /** Sets the tilt of every unit of the feeder. */
    void setTiltAngle(String feederName, String angle) {
        for (String id : getFeederIds(feederName)) {
            angles.put(id, angle);
        }
    }

    /** The tilt range {min, max} of a type in degrees; {"", ""} for an unknown type. */
    String[] getTiltRange(String type) {
        String[][] infos = flow.getInfoRows();
        if (infos != null) {
            for (String[] info : infos) {
                if (info[0].equals(type)) {
                    return new String[] {info[1], info[2]};
                }
            }
        }
        return new String[] {"", ""};
    }
}
