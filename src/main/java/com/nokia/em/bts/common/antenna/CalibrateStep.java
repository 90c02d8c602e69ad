package com.nokia.em.bts.common.antenna;

/**
 * The calibrate step of the tilt wizard: on the tilt step's page, it has the antenna control unit finish the tilt.
 */
public class CalibrateStep extends AntennaBase {

    private final AntennaModel model;

    public CalibrateStep(AntennaTiltFlow flow, AntennaModel model) {
        super(flow);
        this.model = model;
        register(flow.tiltStep.getView());
    }

    /** The page shows: the unit finishes the tilt. */
    @Override
    protected void loadIfNeeded() {
        model.setNextEnabled(false);
        flow.startCalibrateStep();
    }
}
