// Stand-in for the core assets' autoconnection scenarios, carried out by the base-station stand-in
// (StationAutoconnect): the listener scenario (the station connects), the target scenario (it takes its
// autoconnect settings), and the scenarios that apply new settings or a new node address. Each reports its progress,
// its errors and its end; offline (no station) each fails at once with status -1.
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.function.Consumer;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.StationAutoconnect;

public final class AutoconnectScenarios {
    /** Status of a scenario that the station failed. */
    public static final int FAILED = 1;
    /** Status of a scenario without a station. */
    public static final int OFFLINE = -1;
    /** What the station reports when it has taken a new address. */
    public static final String ADDRESS_TAKEN = "ADDRESS TAKEN";

    private AutoconnectScenarios() {
    }

    /** First phase of the procedure: the station connects (0 to 40 percent). */
    public static Scenario listener(final BaseStation station, final HwScenarioListener listener) {
        return new Scenario("autoconnect-listener") {
            @Override
            protected void run() {
                if (station == null) {
                    listener.notifyError(0);
                    listener.onFirstFailed(OFFLINE);
                    return;
                }
                StationAutoconnect s = station.getAutoconnect();
                for (int p = 0; p <= 40; p += 20) {
                    listener.notifyProgress(p);
                    if (!s.pause() || isReleased()) {
                        listener.clearView();
                        return;
                    }
                }
                if (s.failsAt("listener")) {
                    listener.notifyError(40);
                    listener.onFirstFailed(FAILED);
                } else {
                    listener.onFirstDone();
                }
            }
        };
    }

    /** Second phase: the station takes its autoconnect settings (60 to 100 percent). */
    public static Scenario target(final BaseStation station, final ScenarioTarget target) {
        return new Scenario("autoconnect-target") {
            @Override
            protected void run() {
                if (station == null) {
                    target.notifyError(60);
                    target.onSecondFailed(OFFLINE);
                    return;
                }
                StationAutoconnect s = station.getAutoconnect();
                target.notifyProgress(60);
                if (!s.pause() || isReleased()) {
                    target.clearView();
                    return;
                }
                if (s.failsAt("target")) {
                    target.notifyError(80);
                    target.onSecondFailed(FAILED);
                    return;
                }
                AutoConnectSettings settings = s.read();
                target.notifyProgress(80);
                target.onAutoconnectChange(settings);
                target.notifyProgress(100);
                station.set("state.autoconnection", "COMPLETED");
                target.onSecondDone(settings);
            }
        };
    }

    /** Applies the settings on the station. */
    public static Scenario settings(final BaseStation station, final ScenarioNode node,
            final AutoConnectSettings settings) {
        return new Scenario("autoconnect-settings") {
            @Override
            protected void run() {
                if (station == null) {
                    node.onFirstFailed(OFFLINE);
                    return;
                }
                StationAutoconnect s = station.getAutoconnect();
                if (!s.pause() || isReleased()) {
                    return;
                }
                if (s.failsAt("settings") || !s.apply(settings)) {
                    node.onFirstFailed(FAILED);
                } else {
                    node.onFirstDone();
                }
            }
        };
    }

    /**
     * Gives the station a new node address: the hardware is told that the change begins (it waits for the station
     * at the new address), then the station reports its status text, or the failure.
     */
    public static Scenario address(final BaseStation station, final ConnectableHardware hardware,
            final ScenarioNode node, final String address, final Consumer<String> status) {
        return new Scenario("autoconnect-address") {
            @Override
            protected void run() {
                if (station == null) {
                    node.onSecondFailed(OFFLINE);
                    return;
                }
                StationAutoconnect s = station.getAutoconnect();
                hardware.startTimer();
                if (!s.pause() || isReleased()) {
                    return;
                }
                if (s.failsAt("address") || !s.setAddress(address)) {
                    node.onSecondFailed(FAILED);
                } else {
                    status.accept(ADDRESS_TAKEN);
                }
            }
        };
    }
}
