// Stand-in for the widget framework: the state of one progress bar (value, range, run state, display options, task), telling its listeners of changes.
package com.nokiasiemens.widgets.progress.models;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class ProgressModel {
    /** Run states. */
    public static final int RUNNING = 0;
    public static final int CANCELLED = 1;
    public static final int IDLE = 2;

    private final EventListenerList listeners = new EventListenerList();
    private int minimum;
    private int maximum;
    private int value;
    private int state;
    private boolean textVisible;
    private boolean borderVisible;
    private boolean indeterminate;
    private boolean cancelable;
    private boolean percentageVisible;
    private String task = "";
    private String detail = "";

    public ProgressModel() {
        initialize();
    }

    /** Sets the default range (0 to 100) and options, and the idle state. */
    public void initialize() {
        minimum = 0;
        maximum = 100;
        textVisible = true;
        borderVisible = true;
        indeterminate = false;
        cancelable = false;
        percentageVisible = true;
        reset();
    }

    /** Back to the minimum and the idle state. */
    public void reset() {
        value = minimum;
        state = IDLE;
        fireChanged();
    }

    public int getMinimum() {
        return minimum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
        this.value = Math.max(value, minimum);
        fireChanged();
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
        this.value = Math.min(value, maximum);
        fireChanged();
    }

    public int getValue() {
        return value;
    }

    /** Sets the value, kept within the range. */
    public void setValue(int value) {
        this.value = Math.max(minimum, Math.min(maximum, value));
        fireChanged();
    }

    public int getMode() {
        return state;
    }

    /** RUNNING, CANCELLED or IDLE. */
    public void setMode(int mode) {
        this.state = mode;
        fireChanged();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        setMode(state);
    }

    public boolean isTextVisible() {
        return textVisible;
    }

    public void setTextVisible(boolean visible) {
        textVisible = visible;
        fireChanged();
    }

    public void setStringPainted(boolean painted) {
        setTextVisible(painted);
    }

    public boolean isBorderVisible() {
        return borderVisible;
    }

    public void setBorderVisible(boolean visible) {
        borderVisible = visible;
        fireChanged();
    }

    public void setBorderPainted(boolean painted) {
        setBorderVisible(painted);
    }

    /** The stand-in's bar has no icon. */
    public void setIconVisible(boolean visible) {
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        fireChanged();
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        fireChanged();
    }

    public boolean isPercentageVisible() {
        return percentageVisible;
    }

    public void setPercentageVisible(boolean visible) {
        percentageVisible = visible;
        fireChanged();
    }

    /** The stand-in's bar is not animated. */
    public void setAnimated(boolean animated) {
    }

    public String getTask() {
        return task;
    }

    /** Names the running task (the stand-in shows no count of its steps). */
    public void setTask(String task, int steps) {
        this.task = task == null ? "" : task;
        fireChanged();
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail == null ? "" : detail;
        fireChanged();
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(ChangeListener.class, listener);
    }

    protected void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
    }
}
