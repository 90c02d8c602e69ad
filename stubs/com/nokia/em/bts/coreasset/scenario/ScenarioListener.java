// Stand-in for the core assets' scenario state listener: told when a scenario starts and how it ends.
package com.nokia.em.bts.coreasset.scenario;

public interface ScenarioListener {
    void scenarioStarted();

    void scenarioFinished();

    void scenarioFailed(String reason);

    void scenarioReleased();
}
