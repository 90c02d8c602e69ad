// Stand-in for the framework's description of a plug-in application.
package com.nokia.em.poseidon.plugin.application;

public class ApplicationDescription {
    private final String name;

    public ApplicationDescription(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
