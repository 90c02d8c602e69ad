// Stand-in for the framework's plug-in application.
package com.nokia.em.poseidon.plugin.application;

public interface Application {
    ApplicationDescription getDescription();
}
