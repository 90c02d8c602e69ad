package com.nokia.em.bts.common.software;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.model.ObservableModel;

/**
 * The state of the software update on the base station, as the station reports it. Each change is handed to the
 * model listeners on the event thread, with the name of the property that changed; the progress goes to the
 * update observers.
 */
public class SoftwareUpdateState implements ObservableModel
{
    /*
     * The property names are hidden strings of the program: the dialog's observer compares them with its own
     * copies. In this copy they are blank.
     */
    static final String PROPERTY_CANCELLABLE = "";
    static final String PROPERTY_STATUS = "";
    static final String PROPERTY_BLOCKED = "";

    private final List<ModelListener> listeners = new CopyOnWriteArrayList<ModelListener>();
    private final List<UpdateStatusPanel> observers = new CopyOnWriteArrayList<UpdateStatusPanel>();

    private String property = PROPERTY_STATUS;
    private UpdateStatus status = UpdateStatus.IDLE;
    private int count;
    private int total;
    private String item = "";
    private boolean partial;
    private boolean forced;
    private boolean cancellable;
    private boolean blocked;

    @Override
    public void addModelListener(final ModelListener listener)
    {
        listeners.add(listener);
    }

    @Override
    public void removeModelListener(final ModelListener listener)
    {
        listeners.remove(listener);
    }

    public void addUpdateObserver(final UpdateStatusPanel observer)
    {
        observers.add(observer);
    }

    /** The property that changed last. */
    public String getProperty()
    {
        return property;
    }

    public UpdateStatus getStatus()
    {
        return status;
    }

    /** Files loaded so far (of a completed update: all that were loaded). */
    public int getCount()
    {
        return count;
    }

    /** Whether some files of the release were not loaded because the station already had them. */
    public boolean isPartial()
    {
        return partial;
    }

    /** Whether the station runs the update by itself (it was not started here). */
    public boolean isForced()
    {
        return forced;
    }

    public boolean isCancellable()
    {
        return cancellable;
    }

    /** Whether the station blocks stopping the running update. */
    public boolean isBlocked()
    {
        return blocked;
    }

    /** Whether the update runs (is loading or stopping). */
    public boolean isRunning()
    {
        return status == UpdateStatus.LOADING || status == UpdateStatus.STOPPING;
    }

    /** Whether the last change applies to an update in the given running state. */
    public boolean isApplicable(final boolean running)
    {
        return isRunning() == running;
    }

    /** Back to no update; the listeners are told. */
    public void reset()
    {
        update(UpdateStatus.IDLE, 0, 0, "", false, false, false, false);
    }

    /**
     * Takes the state that the station reports; the listeners are told of each property that changed, the
     * observers of the progress.
     */
    public void update(final UpdateStatus newStatus, final int newCount, final int newTotal, final String newItem,
            final boolean newPartial, final boolean newForced, final boolean newCancellable, final boolean newBlocked)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                apply(newStatus, newCount, newTotal, newItem, newPartial, newForced, newCancellable, newBlocked);
            }
        });
    }

    private void apply(final UpdateStatus newStatus, final int newCount, final int newTotal, final String newItem,
            final boolean newPartial, final boolean newForced, final boolean newCancellable, final boolean newBlocked)
    {
        final boolean statusChanged = newStatus != status;
        final boolean blockedChanged = newBlocked != blocked;
        final boolean cancellableChanged = newCancellable != cancellable;

        status = newStatus;
        count = newCount;
        total = newTotal;
        item = newItem;
        partial = newPartial;
        forced = newForced;
        cancellable = newCancellable;
        blocked = newBlocked;

        if (statusChanged)
        {
            fire(PROPERTY_STATUS);
        }
        if (blockedChanged)
        {
            fire(PROPERTY_BLOCKED);
        }
        if (cancellableChanged)
        {
            fire(PROPERTY_CANCELLABLE);
        }
        for (UpdateStatusPanel observer : observers)
        {
            observer.progressChanged(count, total, item);
        }
    }

    private void fire(final String name)
    {
        property = name;
        for (ModelListener listener : listeners)
        {
            listener.modelChanged(this);
        }
    }
}
