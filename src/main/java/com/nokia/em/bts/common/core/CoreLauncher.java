/*
 * Restarts the core component of a site and drives site startup once the hardware model is built.
 * buildHwModel hands a proxied StartupHandler to the hardware-model manager. Its startSite reads
 * the site configuration and calls start, which stops any running core and creates a
 * ComponentFactory whose name comes from a localized key chosen by application mode. It then
 * initializes and registers the factory, builds the hardware model, starts the components and sets
 * window titles. The configuration field is shared: startSite replaces it, while createHwModel and
 * getConfiguration read it.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.component.StringUtil;
import com.nokia.em.bts.common.dialog.DialogUtils;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.factory.FactoryContext;
import com.nokia.em.bts.common.factory.FactoryException;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.commissioning.CommissioningService;
import com.nokia.em.bts.coreasset.configuration.ConfigurationHandler;
import com.nokia.em.bts.coreasset.configuration.DefaultSiteConfiguration;
import com.nokia.em.bts.coreasset.configuration.HwModelCallback;
import com.nokia.em.bts.coreasset.configuration.SiteConfiguration;
import com.nokia.em.bts.coreasset.configuration.StartupConfiguration;
import com.nokia.em.bts.coreasset.configuration.StatisticsCollector;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.services.state.ApplicationMode;
import com.nokia.em.sitemgr.services.state.StateEntry;

import java.io.File;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;

/**
 * Launcher for core components.
 * <p>
 * Handles core component interaction.
 * </p>
 */
class CoreLauncher {
    /**
     * Texts used as log messages and localization keys, read by fixed index; filled once by the
     * static initializer below.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            // each character is XOR-ed with a five-value repeating mask
            while (pos < chars.length) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 48;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                // The mask depends on position modulo 5, so position 7 uses 7 % 5 = 2, giving mask
                // 48.
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            // Interning makes equal results share one String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    private final SiteController site;
    private final Logger logger = Logger.getLogger(getClass());
    private final MessageBundle localizer = BundleFactory.getInstance().getBundle(getClass());
    /**
     * Stays null until start succeeds, and is reset to null when factory creation fails.
     */
    private ComponentFactory activeFactory = null;
    /**
     * Starts as a default configuration with a single ConfigurationHandler; startSite replaces it
     * with the hardware model manager's site, which may be null.
     */
    private SiteConfiguration configuration = new DefaultSiteConfiguration();
    private final CommissioningService commissioning;
    /**
     * Only finishStartup sets this, and nothing in this class clears it.
     */
    private boolean started;

    CoreLauncher(SiteController siteController, ConnectionManager connectionManager) {
        configuration.addHandler(new ConfigurationHandler());

        site = siteController;
        // The statistics collector runs on the shared AppFlags scheduler; both services are then
        // registered with AppFlags together.
        StatisticsCollector statsCollector = CoreAssetFactory.createStatisticsCollector(connectionManager,
                AppFlags.getScheduler());
        commissioning = CoreAssetFactory.createCommissioning(connectionManager);
        AppFlags.registerServices(commissioning, statsCollector);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Picks right core and starts it.
     * 
     * @param fallbackConfig
     *            configuration passed to the factory context
     * @exception FactoryException
     *                on failure to create the core
     */
    public void start(StartupConfiguration fallbackConfig) throws FactoryException {
        // The factory name depends on the application mode, so a missing resource key surfaces
        // here as a FactoryException before the old core is touched.
        BTSApplication btsApp = ViewRegistry.getApplication();

        String name = null;

        try {
            name = factoryName(btsApp.getMode());
        } catch (MissingResourceException mre) {
            throw new FactoryException(mre);
        }
        // A failure while stopping the previous core is only logged, so a broken old core does not
        // block creating the new factory.
        try {
            if (site.getCore() != null) {
                site.getCore().stop();
            }
        } catch (Exception e) {
            logger.error(strings[0], e);
        }

        FactoryContext context = new FactoryContext(fallbackConfig, btsApp, site);

        try {
            activeFactory = ComponentFactory.create(name, context);
        } catch (FactoryException factoryException) {
            // Clears both the launcher's and the site's factory, so neither keeps a reference to a
            // factory from an earlier start.
            activeFactory = null;
            site.setFactory(null);
            throw new FactoryException(factoryException);
        }

        // The mode is read again from ViewRegistry at activation time rather than reused from
        // btsApp.
        activeFactory.activate(ViewRegistry.getApplication().getMode());
    }

    /**
     * INCOMPATIBLE mode selects the key at index 3 and every other mode the key at index 2. A
     * missing key rethrows MissingResourceException, which start wraps.
     */
    private String factoryName(ApplicationMode mode) {
        String name = null;

        try {
            if (mode == ApplicationMode.INCOMPATIBLE) {
                name = localizer.getString(strings[3]);
            } else {
                name = localizer.getString(strings[2]);
            }
        } catch (MissingResourceException mre) {
            throw mre;
        }
        return name;
    }

    ComponentFactory getFactory() {
        return activeFactory;
    }

    public void buildHwModel() {
        // Each call creates a new StartupHandler and passes it wrapped by
        // CoreUtils.createProxyWithFlag, not directly.
        logger.debug(strings[1]);
        AppFlags.getHwModelManager().buildHWModel(CoreUtils.createProxyWithFlag(new StartupHandler(), true));
    }

    /**
     * Handles notifications from the hardware model build.
     * 
     */
    public class StartupHandler implements HwModelCallback {
        /**
         * Shadows the outer table: inside StartupHandler, strings refers to these 24 entries, so
         * indices up to 23 are valid here.
         */
        private static final String[] strings;

        static {
            String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                    "", "", "", "" };
            String[] decoded = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                char[] chars = encoded[index].toCharArray();
                int pos = 0;
                // each character is XOR-ed with a five-value repeating mask
                while (pos < chars.length) {
                    int mask;
                    switch (pos % 5) {
                        case 0:
                            mask = 127;
                            break;
                        case 1:
                            mask = 52;
                            break;
                        case 2:
                            mask = 32;
                            break;
                        case 3:
                            mask = 90;
                            break;
                        default:
                            mask = 88;
                            break;
                    }
                    // For example, position 3 uses mask 90 and position 5 wraps back to mask 127.
                    chars[pos] = (char) (chars[pos] ^ mask);
                    pos++;
                }
                decoded[index] = new String(chars).intern();
            }
            strings = decoded;
        }

        /**
         * Initialization code.
         * 
         */
        public void startSite() {
            // Startup runs only for a local site or a disconnected one; a connected remote site
            // just logs the entry at index 23.
            if (site != null) {
                if (site.isLocal() || !site.isConnected()) {
                    // Overwrites the launcher's shared configuration, which may now be null.
                    configuration = AppFlags.getHwModelManager().getSite();

                    if (configuration != null && site.isConnected()) {
                        // The order matters: start creates the factory that getFactory returns,
                        // which must be initialized before the site receives it. A
                        // FactoryException is logged and the rest of startSite still runs.
                        try {
                            start(configuration.getStartupConfig());
                            getFactory().initialize();
                            site.setFactory(getFactory());
                            logger.debug(strings[13]);
                            AppFlags.getScheduler().schedule(new StartupTask());
                        } catch (FactoryException e) {
                            logger.error(strings[21], e);
                        }
                    }

                    boolean compatible = AppFlags.getTargetInfo().isCompatible();

                    // The serial stays empty for an incompatible target. Otherwise it comes from
                    // the runtime property, and is overridden by the configuration's serial when
                    // the site is not standalone and a configuration exists.
                    String serialNumber = ""; //$NON-NLS-1$
                    if (compatible) {
                        serialNumber = PoseidonRuntime.getInstance().getProperties().getProperty(strings[11]);

                        if (!site.isStandalone() && configuration != null) {
                            serialNumber = configuration.getSerialNumber();
                        }
                    }

                    try {
                        createHwModel();
                        getFactory().getComponents().start();
                        String equipType = configuration.getEquipmentType();

                        // A matching equipment type is blanked, so the connected title becomes a
                        // leading space followed by the serial number.
                        if (strings[10].equals(equipType)) { //$NON-NLS-1$
                            equipType = ""; //$NON-NLS-1$
                        }

                        if (site.isConnected()) {
                            // space separates equipment type and serial number
                            ViewRegistry.setTitle(strings[19], equipType + " " + serialNumber); //$NON-NLS-1$
                            logger.info(strings[22]);
                            if (AppFlags.debug) {
                                ViewRegistry.setTitle(strings[20], equipType); //$NON-NLS-1$
                            }
                        } else {
                            ViewRegistry.setTitle(strings[20], equipType); //$NON-NLS-1$
                        }

                        finishStartup(compatible);

                        // An incompatible, connected, remote site completes its status and
                        // returns, skipping the final debug log.
                        if (!compatible && !site.isLocal() && site.isConnected()) {
                            site.getStatusManager().complete();
                            return;
                        }
                    } catch (Exception e) {
                        // Any failure while building the model or starting components resets the
                        // site state. It then shows an error whose detail formats the entry at
                        // index 14 with a path under the user's home directory.
                        logger.error(strings[15], e);
                        site.resetState();
                        site.showError(strings[17], //$NON-NLS-1$
                            localizer.getString(strings[18]), //$NON-NLS-1$
                            StringUtil.format(strings[14], System.getProperty("user.home") + File.separator + strings[16])); //$NON-NLS-1$ //$NON-NLS-2$
                    }

                    logger.debug(strings[9]); //$NON-NLS-1$
                } else {
                    logger.debug(strings[23]); //$NON-NLS-1$
                }
            }
        }

        /**
         * Clears and refreshes views, lowers the status level to 4 for incompatible targets, and
         * opens the core. started is set before notifyStarted, so listeners calling isStarted see
         * true.
         */
        private void finishStartup(boolean compatible) {
            site.getCore().getView().clear();
            site.refreshViews();

            if (!compatible) {
                site.getStatusManager().setLevel(4);
            }

            site.getCore().open();
            started = true;
            site.notifyStarted();
        }

        /**
         * Displays failure dialog in case of failure.
         * 
         */
        public final void showFailureDialog() {
            boolean preProduction = AppFlags.debug;

            // A connected remote site gets only a log entry and no dialog.
            if (site.isConnected() && !site.isLocal()) {
                logger.error(strings[6]);
                return;
            }

            // In INCOMPATIBLE mode, startup is retried. Outside debug mode no dialog follows; in
            // debug mode the dialogs below are still shown.
            if (ApplicationMode.INCOMPATIBLE.equals(site.getState().getMode())) {
                startSite();

                if (!preProduction) {
                    return;
                }
            }

            logger.error(strings[0]); //$NON-NLS-1$

            String message = localizer.getString(strings[2]); //$NON-NLS-1$

            // A disconnected site uses a different localized message in place of the default one.
            if (!site.isConnected()) {
                message = localizer.getString(strings[7]);
            }

            String titleMessage = localizer.getString(strings[8]); //$NON-NLS-1$
            ViewRegistry.setStatus(localizer.getString(strings[5])); //$NON-NLS-1$

            // With no factory, a dialog is shown and a state entry combining title and message is
            // added. Outside debug mode it returns here, so only debug shows the second dialog as
            // well.
            if (getFactory() == null) {
                DialogUtils.showDialog(titleMessage, titleMessage,
                    localizer.getString(strings[3]), null); //$NON-NLS-1$
                StateEntry alarm = new StateEntry(strings[1],
                                                  CoreUtils.formatMessage(titleMessage, message), "");
                site.addState(alarm);

                if (!preProduction) {
                    return;
                }
            }

            DialogUtils.showDialog(titleMessage, titleMessage,
                localizer.getString(strings[4]), null); //$NON-NLS-1$
        }
    }

    /**
     * Builds the hardware model from the shared configuration field, which startSite may have set
     * to null.
     */
    public void createHwModel() {
        BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(
            BTSHwModelService.class);

        // INCOMPATIBLE mode builds the incompatible model; only in debug mode is the normal model
        // then built as well.
        if (ApplicationMode.INCOMPATIBLE.equals(site.getState().getMode())) {
            hwModelService.createIncompatibleHwModel(configuration);

            if (!AppFlags.debug) {
                return;
            }
        }

        hwModelService.createHwModel(configuration);
    }

    /**
     * Returns the default configuration until startSite replaces it, possibly with null.
     */
    public SiteConfiguration getConfiguration() {
        return configuration;
    }
}
