/*
 * Joins ConnectableHardware and ScenarioNode into one auto-connect endpoint role and declares no
 * members of its own.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.ConnectableHardware;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioNode;

public interface AutoConnectEndpoint extends ConnectableHardware, ScenarioNode {
}
