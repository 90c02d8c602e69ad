package com.nokia.em.bts.common.core;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.dialog.DialogUtils;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.factory.FactoryException;
import com.nokia.em.bts.common.factory.FactoryManager;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.coreasset.configuration.StartupConfiguration;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.sitemgr.services.state.SessionStateEvent;
import com.nokia.em.sitemgr.services.state.SiteState;
import com.nokia.em.sitemgr.services.state.StateEntry;

/**
 * The session of the one site this program manages: starts its core, holds its state, status and errors.
 */
public class SiteController {
    private final Logger logger = Logger.getLogger(getClass());
    private final ConnectionManager connection;
    private final CoreLauncher launcher;
    private final SiteState state = new SiteState();
    private final StatusManager statusManager = new StatusManager();
    private Core core;

    public SiteController(ConnectionManager connectionManager) {
        connection = connectionManager;
        state.setMode(ViewRegistry.getApplication().getMode());
        launcher = new CoreLauncher(this, connectionManager);
    }

    /**
     * Starts the site: offline the core is started from the fallback configuration before the HW model is
     * built; with a station, the HW-model callback starts it from the station's configuration.
     */
    public void start() {
        ViewRegistry.getSessionProvider().getCurrentSession().fireStateEvent(new SessionStateEvent());
        if (!isConnected()) {
            try {
                launcher.start(new StartupConfiguration());
                setFactory(launcher.getFactory());
            } catch (FactoryException e) {
                logger.error(e.getMessage(), e);
            }
        }
        launcher.buildHwModel();
    }

    public Core getCore() {
        return core;
    }

    public void setCore(Core newCore) {
        core = newCore;
    }

    public void setFactory(ComponentFactory factory) {
        FactoryManager.getInstance().setCurrentFactory(factory);
    }

    /** The station is reached over this machine's own link. */
    public boolean isLocal() {
        return true;
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    public boolean isStandalone() {
        return !connection.isConnected();
    }

    public StatusManager getStatusManager() {
        return statusManager;
    }

    public void resetState() {
        statusManager.setLevel(0);
    }

    public void showError(String title, String message, String details) {
        DialogUtils.showDialog(title, title, message, details);
    }

    public void refreshViews() {
        if (core != null) {
            core.getView().refresh();
        }
    }

    public void notifyStarted() {
        logger.info("site started");
    }

    public SiteState getState() {
        return state;
    }

    /** A state entry of the site (a failed start): the site manager's state list is not part of this program. */
    public void addState(StateEntry entry) {
    }
}
