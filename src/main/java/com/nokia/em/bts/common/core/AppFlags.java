package com.nokia.em.bts.common.core;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.function.Consumer;

import com.nokia.em.bts.common.autoconnect.DualScenarioRunner;
import com.nokia.em.bts.coreasset.commissioning.CommissioningService;
import com.nokia.em.bts.coreasset.configuration.HwModelManager;
import com.nokia.em.bts.coreasset.configuration.StatisticsCollector;
import com.nokia.em.bts.coreasset.configuration.TargetInfo;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoConnectSettings;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectScenarios;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioNode;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioTarget;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogHandler;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.bts.rp.master.snapshot.SnapshotItem;

/**
 * Global switches of the program and the services that the site core shares: the scheduler, the HW-model
 * manager and the target information of the connected station.
 */
public final class AppFlags {
    /** Steers the code off its normal path; stays false. */
    public static boolean debug = false;
    /** Steers the code off its normal path; stays false. */
    public static boolean stopAfterMatch = false;

    private static final AppFlags INSTANCE = new AppFlags();
    private static Scheduler scheduler;
    private static HwModelManager hwModelManager;
    private static TargetInfo targetInfo;

    private ConnectionManager connection;

    private AppFlags() {
    }

    /** Sets up the shared services for the given connection (offline when it has no station). */
    public static void init(ConnectionManager connectionManager) {
        INSTANCE.connection = connectionManager;
        scheduler = new Scheduler();
        hwModelManager = new HwModelManager(connectionManager);
        targetInfo = new TargetInfo(connectionManager);
    }

    public static AppFlags getInstance() {
        return INSTANCE;
    }

    public static Scheduler getScheduler() {
        return scheduler;
    }

    public static HwModelManager getHwModelManager() {
        return hwModelManager;
    }

    public static TargetInfo getTargetInfo() {
        return targetInfo;
    }

    /** The site core's commissioning service and statistics collector: nothing here uses them. */
    public static void registerServices(CommissioningService commissioningService, StatisticsCollector collector) {
    }

    /** The state of the station for the jobs that run on it. */
    public static AppState getState() {
        return new AppState(INSTANCE.connection);
    }

    /** True when the station's data says that it is locked against changes ({@code access.locked}). */
    public static boolean isLocked() {
        return stationFlag("access.locked");
    }

    /** True when the connection to the station has restricted rights ({@code access.restricted}). */
    public static boolean isRestricted() {
        return stationFlag("access.restricted");
    }

    /** True when the station's data says that it takes no software update now ({@code swupdate.blocked}). */
    public static boolean isUpdateBlocked() {
        return stationFlag("swupdate.blocked");
    }

    /** True when the connected station's data sets the key to true; false offline. */
    public static boolean stationFlag(String key) {
        BaseStation station = INSTANCE.getStation();
        return station != null && Boolean.parseBoolean(station.get(key));
    }

    /**
     * The station's tech-log scenario: it saves the station's log files into one archive at the path, telling
     * the handler of each file and the listener of its state; it fails at once when there is no station.
     */
    public Scenario createScenario(TechLogHandler handler, ScenarioListener stateListener, String scenarioId,
            String savePath, List<?> modules, boolean stopBeforeSave) {
        return new TechLogScenario(getStation(), handler, stateListener, savePath, stopBeforeSave);
    }

    /** Whether the program runs without a user to answer its message dialogs: never here. */
    public boolean isSilentMode() {
        return false;
    }

    /** Registers a participant of the snapshot (see {@link SnapshotManager}). */
    public void register(SnapshotItem participant) {
        SnapshotManager.getInstance().register(participant);
    }

    public ConnectionManager getConnection() {
        return connection;
    }

    /** The site's configuration that the HW model was built from, or null before or when the build failed. */
    public Object getSite() {
        return hwModelManager == null ? null : hwModelManager.getSite();
    }

    /** Offline: there is no connected station. */
    public boolean isOfflineMode() {
        return connection == null || !connection.isConnected();
    }

    /** The connected station, or null offline. */
    public BaseStation getStation() {
        return connection == null ? null : connection.getStation();
    }

    /** The station's autoconnection listener scenario: the station connects (first phase of the procedure). */
    public Scenario createListenerScenario(HwScenarioListener listener) {
        return AutoconnectScenarios.listener(getStation(), listener);
    }

    /** The station's autoconnection target scenario: the station takes its settings (second phase). */
    public Scenario createTargetScenario(ScenarioTarget target) {
        return AutoconnectScenarios.target(getStation(), target);
    }

    /** The station's scenario that applies the autoconnect settings. */
    public Scenario createSettingsScenario(ScenarioNode node, AutoConnectSettings settings) {
        return AutoconnectScenarios.settings(getStation(), node, settings);
    }

    /** The station's scenario that gives it a new node address; the station's status reports go to the runner. */
    public Scenario createAddressScenario(final DualScenarioRunner runner, String address) {
        return AutoconnectScenarios.address(getStation(), runner, runner, address, new Consumer<String>() {
            @Override
            public void accept(String status) {
                runner.handleStatus(status);
            }
        });
    }

    /** Whether the connected station has autoconnection ({@code autoconnect.enabled}). */
    public boolean isEnabled() {
        return getStation() != null && getStation().getAutoconnect().isEnabled();
    }

    /** The working folder. */
    public File getWorkingDirectory() {
        return new File(System.getProperty("user.dir"));
    }

    /** The folder that the program's data files are found under: the working folder. */
    public URL getBaseUrl() throws MalformedURLException {
        return new File(System.getProperty("user.dir")).toURI().toURL();
    }
}
