/*
 * Starts the desktop program in two stages. The start method fills the Poseidon runtime with
 * services, creates the application and the main frame, sets up the shared flags and the site, and
 * builds the menus, but leaves the site unstarted. The main method then queues two tasks on the
 * Swing event thread: showing the frame, then starting the site. Menu items take their enable and
 * show rules from a table keyed by the class of each command, and closing the frame saves the
 * snapshot data.
 */
package com.nokia.em.bts.common.core;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.nio.file.Paths;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import com.nokia.em.bts.common.action.ActionControllers;
import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.impl.*;
import com.nokia.em.bts.common.action.impl.developer.AutoFillAction;
import com.nokia.em.bts.common.action.rules.impl.*;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.vendor.BTSSMVendorHandler;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.common.view.event.EventServiceImpl;
import com.nokia.em.bts.common.view.event.EventView;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.AlarmService;
import com.nokia.em.poseidon.plugin.application.ApplicationManager;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.SnapshotSavingService;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.state.ApplicationMode;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.event.EventLogService;
import com.nokia.em.sitemgr.services.event.EventService;
import com.nokia.em.sitemgr.services.semui.SemUI;

/**
 * Starts the program: offline without arguments, or on the base station whose data file is the first argument.
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.INFO);
        // With no argument the station is null, and the connection manager built from it is the
        // offline case that the shared flags and the site test for.
        BaseStation station = args.length > 0 ? BaseStation.load(Paths.get(args[0])) : null;
        final SiteController site = start(new ConnectionManager(station));
        // Both tasks go through invokeLater, so they run one after the other on the event thread
        // in the order queued: the frame is visible before the site fires its session event and
        // starts its core.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ViewRegistry.getFrame().setVisible(true);
            }
        });
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                site.start();
            }
        });
    }

    /** Registers the services, creates the application, the main frame and the site; the site is not started. */
    public static SiteController start(ConnectionManager connection) {
        PoseidonRuntime runtime = PoseidonRuntime.getInstance();
        JFrame frame = new JFrame();
        // Dispose on close, rather than hiding the frame, is what makes the windowClosed listener
        // below run and save the snapshot data.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(1000, 760);
        frame.getContentPane().add(ViewRegistry.getStatusLabel(), BorderLayout.SOUTH);
        runtime.addService(UserInterface.class, new UserInterface(frame));
        runtime.addService(StateService.class, new StateService());
        runtime.addService(PHelp.class, new PHelp());
        runtime.addService(SemUI.class, new SemUI());
        runtime.addService(BTSHwModelService.class, new BTSHwModelService());
        runtime.addService(BTSSMVendorHandler.class, new BTSSMVendorHandler());
        runtime.addService(AlarmService.class, new AlarmService());
        runtime.addService(AppCommProxy.class, new AppCommProxy());
        runtime.addService(SnapshotService.class, new SnapshotService());
        runtime.addService(PSnapshotServiceImpl.class, new PSnapshotServiceImpl());
        // The same saver object is both the runtime's saving service and the saver of the snapshot
        // manager. setSaver also hands it every participant that registered before this point.
        SnapshotSaver2 snapshots = new SnapshotSaver2();
        runtime.addService(SnapshotSavingService.class, snapshots);
        SnapshotManager.getInstance().setSaver(snapshots);

        // The application must be registered with the view registry before the site controller is
        // created below, because the site controller's constructor reads the application's mode
        // from the view registry.
        BTSApplication app = new BTSApplication(ApplicationMode.NORMAL);
        runtime.addApplication(BTSApplication.class, app);
        ViewRegistry.setApplication(app);
        SnapshotSaver.getInstance().load(app.getBTSSettings());

        // This creates the scheduler, the HW-model manager and the target information from this
        // connection. The site created below works through these shared services.
        AppFlags.init(connection);
        runtime.addService(ApplicationManager.class, new ApplicationManager(app));
        runtime.addService(EventLogService.class, EventView.getInstance());
        EventServiceImpl events = new EventServiceImpl();
        runtime.addService(EventService.class, events);
        events.start();
        final SiteController site = new SiteController(connection);
        // Actions must be registered before the menus are built, because the Tools menu gets one
        // item for each action that is registered at that moment. An action registered later gets
        // no menu item.
        registerActions();
        frame.setJMenuBar(createMenus(site));
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                SnapshotSaver.getInstance().saveData();
            }
        });
        // The caller must still call start on the returned site. The main method does this on the
        // event thread, after the frame is shown.
        return site;
    }

    /** Registers the commands of the main window. */
    private static void registerActions() {
        ActionRegistry.register(new AutoFillAction());
        ActionRegistry.register(new AntennaCheckAction());
        ActionRegistry.register(new AntennaUploadAction());
        ActionRegistry.register(new AntennaConnectAction());
        ActionRegistry.register(new AntennaTiltAction());
        ActionRegistry.register(new BTSLogAction());
        ActionRegistry.register(new SoftwareUpdateAction());
        ActionRegistry.register(new AutoconnectionParametersAction());
        ActionRegistry.register(new AutoconnectionRegistrationAction());
        ActionRegistry.register(new AutoconfigurationAction());
        ActionControllers.initActionAware();
    }

    /** The rules that enable or show the commands: a command's key (the vendor handler: commissioning), its rules. */
    private static final Class<?>[][] RULES = {
        {AutoFillAction.class, VendorSpecificRule.class},
        {AntennaCheckAction.class, BTSCommissionedRule.class, HideOnFlexiLiteRule.class},
        {AntennaUploadAction.class, NoSWUpdateOngoingRule.class, HideOnFlexiLiteRule.class},
        {AntennaConnectAction.class, HideOnSmallCellRule.class},
        {AntennaTiltAction.class, BTSCommissionedRule.class, HideOnSmallCellRule.class},
        {BTSLogAction.class, SiteConfAvailableRule.class},
        {SoftwareUpdateAction.class, SWUpdateStopAllowedRule.class},
        {AutoconnectionParametersAction.class, NoAutoconfigurationOngoingRule.class, TrsSwSupportedRule.class},
        {AutoconnectionRegistrationAction.class, NoAutoconfigurationOngoingRule.class, HiddenInFSMr3Rule.class},
        {AutoconfigurationAction.class, BTSAutoconnectionNoneCompletedRule.class, NoAutoconnTrsParamsRule.class,
            NoSWUpdateOngoingRule.class},
        {BTSSMVendorHandler.class, BTSUncommissionedRule.class}};

    /** Attaches new rules of the command's key to its menu item. */
    private static JMenuItem withRules(JMenuItem item, Class<?> key) {
        // The method scans every row and attaches rules only from rows whose first entry is the
        // same Class object as the key. For each such row, it makes a new instance of each later
        // class through that class's public no-argument constructor. For example, the key
        // AutoconfigurationAction.class gets three rules. A key that is in no row returns the item
        // with no rules.
        for (Class<?>[] row : RULES) {
            for (int i = 1; row[0] == key && i < row.length; i++) {
                try {
                    ((ActionRule) row[i].getConstructor().newInstance()).attach(item);
                } catch (ReflectiveOperationException e) {
                    // If a rule cannot be created, the checked reflection error is rethrown
                    // unchecked. This stops the menus from being built, and with them the
                    // program's start.
                    throw new IllegalStateException(e);
                }
            }
        }
        return item;
    }

    /**
     * The View menu switches the core between the hardware view and the commissioning view. The
     * Tools menu holds one item for each registered action, followed by the snapshot save action.
     */
    private static JMenuBar createMenus(final SiteController site) {
        JMenu view = new JMenu("View");
        JMenuItem hw = new JMenuItem("Hardware");
        hw.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showView(site, BaseView.ViewType.HW_VIEW);
            }
        });
        view.add(hw);
        JMenuItem vendor = new JMenuItem("Commissioning");
        vendor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showView(site, BaseView.ViewType.VENDOR_VIEW);
            }
        });
        // The commissioning item is keyed by the vendor handler class, so it takes the
        // uncommissioned rule from the last row of the table.
        view.add(withRules(vendor, BTSSMVendorHandler.class));
        JMenu tools = new JMenu("Tools");
        for (BTSAction action : ActionRegistry.getActions()) {
            // Each action is keyed by its getKey() value. An action gets rules only when that
            // value is the first entry of some row in the table.
            tools.add(withRules(new JMenuItem(action), action.getKey()));
        }
        // The save item is added last and is never passed through withRules, so no rule is
        // attached to it.
        tools.add(new JMenuItem(((SnapshotService) PoseidonRuntime.getInstance().getService(SnapshotService.class))
                .getSaveAction()));
        JMenuBar bar = new JMenuBar();
        bar.add(view);
        bar.add(tools);
        return bar;
    }

    private static void showView(SiteController site, BaseView.ViewType type) {
        // Before the site has a core, for example before it has started or after its start failed,
        // the menu choice does nothing.
        if (site.getCore() != null) {
            site.getCore().show(type);
        }
    }
}
