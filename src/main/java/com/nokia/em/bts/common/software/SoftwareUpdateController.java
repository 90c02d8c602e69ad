package com.nokia.em.bts.common.software;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.StationUpdate;
import com.nokia.em.poseidon.frameworks.mvc.MvcContainer;

/**
 * Runs the software update on the base station: hands the dialog's commands to the station's update engine and
 * the states that the station reports to the update state. Offline (no station) an update fails at once.
 */
public class SoftwareUpdateController implements MvcContainer, StationUpdate.Listener
{
    private final Logger logger = Logger.getLogger(getClass());

    private final SoftwareUpdateState state;
    private StationUpdate attached;
    private boolean activate = true;

    public SoftwareUpdateController(final SoftwareUpdateState state)
    {
        this.state = state;
    }

    /** Whether a restricted connection may install (station data swupdate.installAllowed). */
    public boolean isInstallAllowed()
    {
        return AppFlags.stationFlag("swupdate.installAllowed");
    }

    /** Whether the station can activate the new software right after loading it (swupdate.canActivate). */
    public boolean canActivate()
    {
        return AppFlags.stationFlag("swupdate.canActivate");
    }

    /**
     * Whether an update is loading on the station; with {@code includeStopping} also one that is stopping.
     */
    public boolean isUpdateRunning(final boolean includeStopping)
    {
        final UpdateStatus status = state.getStatus();
        return status == UpdateStatus.LOADING || (includeStopping && status == UpdateStatus.STOPPING);
    }

    /** Whether loaded software waits for activation: an update completed without activating it. */
    public boolean isActivationPending()
    {
        return state.getStatus() == UpdateStatus.COMPLETED && !activate;
    }

    /** Whether closing must be confirmed: the last update ended without completing. */
    public boolean isCloseConfirmRequired()
    {
        final UpdateStatus status = state.getStatus();
        return status == UpdateStatus.FAILED || status == UpdateStatus.STOPPED
                || status == UpdateStatus.WAIT_RESUME || status == UpdateStatus.INTERRUPTED;
    }

    /** Starts loading the package at the path on the station, activating it afterwards when asked. */
    public void startUpdate(final String path, final boolean activateAfter)
    {
        final StationUpdate update = attach();
        logger.info("Software update of " + path + (activateAfter ? " with activation" : ""));
        if (update == null)
        {
            state.update(UpdateStatus.FAILED, 0, 0, "", false, false, false, false);
            return;
        }
        this.activate = activateAfter;
        if (!update.start(path, activateAfter))
        {
            logger.warn("An update already runs on the station");
        }
    }

    /**
     * Asks the station to stop the running update; with {@code discard} the loaded files are dropped, else the
     * station keeps them and waits to resume.
     */
    public void stopUpdate(final boolean discard)
    {
        final StationUpdate update = attach();
        if (update != null)
        {
            update.stop(discard);
        }
    }

    /** Breaks off the running update at once. */
    public void cancelUpdate()
    {
        final StationUpdate update = attach();
        if (update != null)
        {
            update.cancel();
        }
    }

    /** Back to the station's current update (none: idle) when the dialog opens. */
    public void reset()
    {
        activate = true;
        state.reset();
        final StationUpdate update = attach();
        if (update != null && !StationUpdate.IDLE.equals(update.getState()))
        {
            updateChanged(update);
        }
    }

    /** The dialog closes: the station's reports no longer go to the update state. */
    public void close()
    {
        if (attached != null)
        {
            attached.removeListener(this);
            attached = null;
        }
    }

    @Override
    public void updateChanged(final StationUpdate update)
    {
        state.update(UpdateStatus.valueOf(update.getState()), update.getLoaded(), update.getTotal(),
                update.getItem(), update.isPartial(), update.isForced(), update.isCancellable(),
                update.isBusy() && !update.isCancellable());
    }

    /** The engine of the connected station, listened to; null offline. */
    private StationUpdate attach()
    {
        final BaseStation station = AppFlags.getInstance().getStation();
        final StationUpdate update = station == null ? null : station.getSoftwareUpdate();
        if (update != attached)
        {
            close();
            attached = update;
            if (update != null)
            {
                update.addListener(this);
            }
        }
        return update;
    }
}
