package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnectSettings;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwStep;

/**
 * The step of the autoconnection that applies the autoconnect parameters, and takes the settings that the station
 * reports.
 */
public interface ParametersHandler extends HwStep {
    void applySettings(AutoConnectSettings settings);
}
