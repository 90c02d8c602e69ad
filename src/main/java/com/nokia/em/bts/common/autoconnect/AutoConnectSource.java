/*
 * Joins HwScenarioListener and ScenarioTarget into one auto-connect source role and declares no
 * members of its own.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioTarget;

public interface AutoConnectSource extends HwScenarioListener, ScenarioTarget {
}
