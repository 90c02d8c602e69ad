// Stand-in for the framework's progress tracker: a message and a done flag.
package com.nokia.em.poseidon.frameworks.progress;

public class ProgressTracker {
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
