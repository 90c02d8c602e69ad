// Stand-in for the widget framework: one step of a step-by-step progress display (key, label and status type).
package com.nokiasiemens.widgets.progress.models;

public class ProgressItem {
    /** Status types. */
    public static final int PENDING = 0;
    public static final int IN_PROGRESS = 1;
    public static final int COMPLETED = 2;
    public static final int FAILED = 3;

    private final String key;
    private final String label;
    private int type;

    public ProgressItem(String key, String label) {
        this(key, label, PENDING);
    }

    public ProgressItem(String key, String label, int type) {
        this.key = key;
        this.label = label;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
