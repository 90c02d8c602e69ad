// Stand-in for the framework's progress step: one step of a long task, with its status, message and sub-steps.
package com.nokia.em.poseidon.frameworks.progress.step;

import java.util.ArrayList;
import java.util.List;

public class ProgressStep {
    public enum Status {
        STARTED, FAILED, COMPLETED, CANCELLED
    }

    private final String id;
    private volatile String message;
    private volatile Status status;
    private final List<ProgressStep> children = new ArrayList<ProgressStep>();

    public ProgressStep(String id, String message) {
        this.id = id;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public synchronized void addChild(ProgressStep child) {
        children.add(child);
    }

    public synchronized List<ProgressStep> getChildren() {
        return new ArrayList<ProgressStep>(children);
    }

    @Override
    public String toString() {
        return id;
    }
}
