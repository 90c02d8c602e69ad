package com.nokia.em.bts.common.software;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.ModelListener;
import com.nokia.em.poseidon.frameworks.model.ObservableModel;

/**
 * Owner of the software update: its state, its controller and its dialog. It tells property listeners whether an
 * update is ongoing and whether stopping it is blocked.
 */
public final class SoftwareUpdateManager implements ModelListener
{
    /* Hidden strings of the program (the action rules watch them under their own copies); blank in this copy. */
    static final String PROPERTY_UPDATE_ONGOING = "";
    static final String PROPERTY_STOP_BLOCKED = "";

    private static SoftwareUpdateManager instance;

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private final SoftwareUpdateState state = new SoftwareUpdateState();
    private final SoftwareUpdateController controller = new SoftwareUpdateController(state);
    private final SWUpdateStopper stopper = new SWUpdateStopper(controller);
    private SoftwareUpdateDialog dialog;
    private boolean ongoing;
    private boolean stopBlocked;

    private SoftwareUpdateManager()
    {
        state.addModelListener(this);
        PoseidonRuntime.getInstance().addService(SWUpdateStopper.class, stopper);
        Runtime.getRuntime().addShutdownHook(new Thread(stopper, "swupdate-stopper"));
    }

    public static synchronized SoftwareUpdateManager getInstance()
    {
        if (instance == null)
        {
            instance = new SoftwareUpdateManager();
        }
        return instance;
    }

    public void addPropertyChangeListener(final PropertyChangeListener listener, final String property)
    {
        support.addPropertyChangeListener(property, listener);
    }

    /** Opens the (modal) software update dialog; call on the event thread. */
    public void showDialog()
    {
        if (dialog == null)
        {
            dialog = new SoftwareUpdateDialog(controller, state);
        }
        dialog.cleanup();
        dialog.setVisible(true);
    }

    @Override
    public void modelChanged(final ObservableModel source)
    {
        final boolean wasOngoing = ongoing;
        final boolean wasBlocked = stopBlocked;
        ongoing = state.isRunning() || state.getStatus() == UpdateStatus.WAIT_RESUME;
        stopBlocked = state.isBlocked();
        support.firePropertyChange(PROPERTY_UPDATE_ONGOING, wasOngoing, ongoing);
        support.firePropertyChange(PROPERTY_STOP_BLOCKED, wasBlocked, stopBlocked);
    }
}
