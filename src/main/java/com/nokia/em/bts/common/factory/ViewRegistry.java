package com.nokia.em.bts.common.factory;

import java.text.MessageFormat;
import java.util.Observable;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.view.event.EventView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.SettingsStore;
import com.nokia.em.sitemgr.services.event.EventDetails;
import com.nokia.em.sitemgr.services.event.EventInfo;

/**
 * Static facade over the main window and the application: title, status, notices and settings.
 */
public final class ViewRegistry {
    private static Logger logger = Logger.getLogger(ViewRegistry.class);
    private static final JLabel STATUS = new JLabel(" ");
    private static BTSApplication application;
    private static String titleText;
    private static String viewId = ViewRegistry.class.getName();

    private ViewRegistry() {
    }

    private static final ViewRegistry INSTANCE = new ViewRegistry();

    /** The views' property store: kept in the BTS settings. */
    public static ViewRegistry getInstance() {
        return INSTANCE;
    }

    public String getProperty(String key, String defaultValue) {
        return getSettings().getString(key, defaultValue);
    }

    public void setProperty(String key, String value) {
        getSettings().putString(key, value);
    }

    /** Whether a site core is shown in the main window. */
    public static boolean isActive() {
        return !isDisabled();
    }

    public static BTSApplication getApplication() {
        return application;
    }

    public static void setApplication(BTSApplication app) {
        application = app;
    }

    /** Sets the main window's title: the text of the title key, then the given text. */
    public static void setTitle(String key, String text) {
        setTitle(key, text, true);
    }

    /** As {@link #setTitle(String, String)}; without replace, a null text keeps the text shown before. */
    public static void setTitle(String key, String text, boolean replace) {
        if (replace || text != null) {
            titleText = text;
        }
        JFrame frame = getFrame();
        if (frame != null) {
            frame.setTitle(BundleFactory.getInstance().getBundle(ViewRegistry.class).getString(key)
                    + (titleText == null ? "" : titleText));
        }
    }

    /** Sets the text of the main window's status line. */
    public static void setStatus(String text) {
        STATUS.setText(text);
    }

    public static JLabel getStatusLabel() {
        return STATUS;
    }

    public static void addNotice(String id, String text) {
        logger.info(id + " " + text);
        EventView.getInstance().addEventDirect(text);
    }

    /** Records the event of the key in the event log. */
    public static void addEvent(String key) {
        EventView.getInstance().addEvent(key);
    }

    /** Records an event with details: the message is a key when localise is set, else the text itself. */
    public static void addEvent(String message, EventInfo info, boolean localise) {
        EventDetails details = toDetails(info);
        if (localise) {
            EventView.getInstance().addEventWithDetails(message, details);
        } else {
            EventView.getInstance().addEventDirectWithDetails(message, details);
        }
    }

    /** Records the text of the key, formatted with the arguments. */
    public static void addEvent(String key, Object[] args) {
        EventView.getInstance().addEventDirect(
                MessageFormat.format(BundleFactory.getInstance().getBundle().getString(key), args));
    }

    /** Records the text of the key, formatted with the value. */
    public static void addEvent(String key, String value) {
        addEvent(key, new Object[] {value});
    }

    /** Records the event of the key with the details given as name, value pairs. */
    public static void addEventWithExtraInfo(String key, String[] extra) {
        if (extra == null || extra.length == 0) {
            addEvent(key);
            return;
        }
        EventDetails details = new EventDetails(extra[0], extra.length > 1 ? extra[1] : "");
        for (int i = 2; i < extra.length; i += 2) {
            details.addDetail(extra[i], i + 1 < extra.length ? extra[i + 1] : "");
        }
        EventView.getInstance().addEventWithDetails(key, details);
    }

    private static EventDetails toDetails(EventInfo info) {
        if (info == null || info instanceof EventDetails) {
            return (EventDetails) info;
        }
        EventDetails details = null;
        for (int i = 0; i < info.getRowCount(); i++) {
            String[] row = info.getRow(i);
            if (details == null) {
                details = new EventDetails(row[0], row[1]);
            } else {
                details.addDetail(row[0], row[1]);
            }
        }
        return details;
    }

    /** The name of the managed site, or null before its HW model exists. */
    public static String getServiceName() {
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(
                BTSHwModelService.class);
        SiteModel site = service == null ? null : service.getSiteModel(SiteModel.class);
        return site == null ? null : site.getSiteName();
    }

    /** The folder that file choosers open in: the user's home. */
    public static String getDefaultDirectory() {
        return System.getProperty("user.home");
    }

    /** The session with the station (the same as {@link #getSessionProvider()}). */
    public static SessionProvider getSessionService() {
        return getSessionProvider();
    }

    public static void addNotice(String text) {
        addNotice("", text);
    }

    /** Whether the main window takes no commands: true while no site core is shown. */
    public static boolean isDisabled() {
        return FactoryManager.getInstance().getCurrentFactory() == null;
    }

    public static String getViewId() {
        return viewId;
    }

    /** The settings that the views keep their layout state in: the BTS settings. */
    public static SettingsStore getSettings() {
        return application != null ? application.getBTSSettings() : SettingsStore.getDefault();
    }

    /** The view tells whether its HW view is shown; nothing here asks. */
    public static void setHwViewActive(boolean active) {
    }

    public static JFrame getFrame() {
        UserInterface ui = (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
        return ui == null ? null : ui.getFrame();
    }

    /** Registers an object of the views under a key; nothing here looks one up. */
    public static void register(String key, Object value, boolean replace) {
    }

    /** Publishes a program event under the id: fired as {@link #fireEvent}. */
    public static void publish(String id, Object data, boolean important) {
        fireEvent(id, data, important);
    }

    /** Shows a message to the user in the main window's status line. */
    public static void showMessage(String text, Object details, boolean important) {
        setStatus(text);
    }

    /** Fires a program event under the id to the event log (recorded as a notice: the data, if any). */
    public static void fireEvent(String id, Object data, boolean important) {
        addNotice(id, data == null ? "" : String.valueOf(data));
    }

    private static final SessionProvider SESSIONS = new SessionProvider();

    /** The sessions with the station. */
    public static SessionProvider getSessionProvider() {
        return SESSIONS;
    }

    /** Holds the current session with the station. */
    public static final class SessionProvider {
        private final Session current = new Session();

        public Session getCurrentSession() {
            return current;
        }
    }

    /** A session with the station; its observers are told of its state events. */
    public static final class Session extends Observable {
        public void fireStateEvent(Object event) {
            setChanged();
            notifyObservers(event);
        }
    }

    /** Whether the station is a Flexi Lite BTS (station data state.flexiLite). */
    public static boolean isFlexiLite() {
        return AppFlags.stationFlag("state.flexiLite");
    }

    /** Whether the station is a small cell BTS (station data state.smallCell). */
    public static boolean isSmallCell() {
        return AppFlags.stationFlag("state.smallCell");
    }
}
