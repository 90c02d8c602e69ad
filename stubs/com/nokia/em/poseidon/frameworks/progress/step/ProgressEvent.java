// Stand-in for the framework's progress event: a step whose status or message changed.
package com.nokia.em.poseidon.frameworks.progress.step;

public class ProgressEvent {
    private final ProgressStep step;
    private final ProgressStep.Status status;
    private final String message;

    public ProgressEvent(ProgressStep step) {
        this.step = step;
        this.status = step.getStatus();
        this.message = step.getMessage();
    }

    public ProgressStep getStep() {
        return step;
    }

    /** The step's status when the event was made. */
    public ProgressStep.Status getStatus() {
        return status;
    }

    /** The step's message when the event was made. */
    public String getMessage() {
        return message;
    }
}
