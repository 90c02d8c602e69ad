/*
 * Static helpers for the core layer. They replace a state holder in the state service, push the
 * current calendar to the event and alarm views, wrap objects in ProxyBuilder proxies, and build
 * progress trackers, site events and titles from translated text. The static initializer fills
 * strings and translator before any method runs. createEvent, formatMessage and buildSiteTitle
 * index into strings and look text up through translator.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.btslog.SaveStateHandler;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.common.view.alarm.AlarmView;
import com.nokia.em.bts.common.view.event.EventView;
import com.nokia.em.bts.coreasset.scenario.ScenarioListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.progress.ProgressTracker;
import com.nokia.em.poseidon.services.state.StateHolder;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.util.concurrency.ProxyBuilder;
import com.nokia.em.sitemgr.services.event.SiteEvent;
import com.nokiasiemens.widgets.text.TextFormats;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

public final class CoreUtils {

	/**
	 * Most characters of the title that formatMessage keeps, before it trims back to a word
	 * boundary.
	 */
	private static final int MAX_LENGTH = 45;
	private static MessageBundle translator;

	/** String constants, decoded at class initialization */
	private static final String[] strings;
	static {
		String[] arr = { "", "", "", "", "", "", "", "" };
		for (int i = 0; i < arr.length; i++) {
			int key = -1;
			char[] ctmp = arr[i].toCharArray();
			// each character is XOR-ed with a repeating five-value key
			for (int ic = 0, ictmp = ctmp.length; ic < ictmp; ic++) {
				if (ic % 5 == 0) key = 83;
				if (ic % 5 == 1) key = 37;
				if (ic % 5 == 2) key = 3;
				if (ic % 5 == 3) key = 85;
				if (ic % 5 == 4) key = 57;
				ctmp[ic] = (char)(key ^ ctmp[ic]);
			}
			// Each decoded entry is interned, so equal constants share one String instance.
			arr[i] = (new String(ctmp)).intern();
		}
		
		strings = arr;
		// The bundle is fetched once here and reused by every translated lookup in this class.
		translator = BundleFactory.getInstance().getBundle();
	}

	/**
	 * Do not need to instantiate this class
	 */
	private CoreUtils() {
		super();
	}

	/**
	 * Removes each registered holder that is an instance of stateHolder's runtime class, including
	 * subclasses, then registers stateHolder.
	 */
	public static void replaceStateHolder(StateHolder stateHolder) {
		final boolean stopAfterMatch = AppFlags.stopAfterMatch;

		StateService stateService = (StateService) PoseidonRuntime.getInstance()
				.getService(StateService.class);

		List<StateHolder> stateHolders = stateService.getStateHolders();
		for (StateHolder sh : stateHolders) {
			if (stateHolder.getClass().isInstance(sh)) {
				stateService.removeStateHolder(sh);
			}
			// With AppFlags.stopAfterMatch set, the loop ends after the first holder in the list
			// whether or not it matched, so later holders of the same class stay registered.
			if (stopAfterMatch) {
				break;
			}
		}

		// Registered even when nothing was removed.
		stateService.addStateHolder(stateHolder);
	}

	/**
	 * The event view's calendar update is queued on the Swing event thread, while the alarm view
	 * is refreshed at once on the calling thread; force passes straight to showAlarms.
	 */
	public static void notifyAlarmsWithTimestamp(final boolean force) {
		final Calendar cal = CalendarUtils.getCalendar();
		final String timeZone = CalendarUtils.getZoneName(cal.getTimeZone());
		final EventView eventView = EventView.getInstance();
		SwingUtilities.invokeLater(new EventDispatchTask(eventView, cal, timeZone));

		final AlarmView alarmView = BaseView.getAlarmView();
		if (alarmView != null) {
			final DateFormat dateFormat = TextFormats.createDateFormat();
			dateFormat.setTimeZone(cal.getTimeZone());
			// The format takes cal's zone but a separate calendar from a second getCalendar call.
			dateFormat.setCalendar(CalendarUtils.getCalendar());
			alarmView.showAlarms(dateFormat, force);
		}
	}

	/**
	 * Unchecked cast returns the proxy as the target's static type T; createAsyncProxy differs
	 * only by calling setAsync instead of enableInterfaces.
	 */
	public static <T> T createProxy(T target) {
		ProxyBuilder builder = new ProxyBuilder(target);
		builder.enableInterfaces(new Class[0]);
		return (T) builder.create();
	}

	public static <T> T createAsyncProxy(T target) {
		ProxyBuilder builder = new ProxyBuilder(target);
		builder.setAsync(new Class[0]);
		return (T) builder.create();
	}
	
	/** The scenario state listener of a log save: the handler's calls run later on the Swing event thread. */
	public static ScenarioListener createStateListener(SaveStateHandler handler) {
		ProxyBuilder builder = new ProxyBuilder(handler);
		builder.setAsync(new Class[0]);
		builder.setFlag(true);
		return (ScenarioListener) builder.create();
	}

	/**
	 * Same as createAsyncProxy plus setFlag; createStateListener is this with flag true and a
	 * ScenarioListener cast.
	 */
	public static <T> T createProxyWithFlag(T target, boolean flag){
		ProxyBuilder builder = new ProxyBuilder(target);
		builder.setAsync(new Class[0]);
		builder.setFlag(flag);
		return (T) builder.create();
	}
	
	/**
	 * The tracker's message is the text translator returns for key.
	 */
	static ProgressTracker createProgressTracker(String key){
		ProgressTracker tracker = new ProgressTracker();
		tracker.setMessage(translator.getString(key));
		return tracker;
	}
	
	/**
	 * The event's first argument and its property name are translated from fixed entries of
	 * strings; eventKey and eventMessage go in unchanged.
	 */
	static SiteEvent createEvent(String eventKey, String eventMessage){
		SiteEvent event = new SiteEvent(translator.getString(strings[7]), eventKey);
		event.setProperty(translator.getString(strings[6]), eventMessage);
		return event;
	}
	
	/**
	 * A null title throws NullPointerException. Example: a 50-character title is cut to 45
	 * characters, then to its last space, say at index 38, leaving 38; with no space all 45 stay.
	 * Newlines in message become strings[0], and the parts are joined with strings[1], strings[3]
	 * and strings[2].
	 */
	public static String formatMessage(String title, final String message) {
		if (title.length() > MAX_LENGTH) {
			title = title.substring(0, MAX_LENGTH);
			// cut at the last word boundary, if there is one
			int lastSpace = title.lastIndexOf(" ");
			if (lastSpace >= 0) {
				title = title.substring(0, lastSpace);
			}
		}
         
		StringBuilder formatted = new StringBuilder(100);
		formatted.append(strings[1]);
		formatted.append(title);
		formatted.append(strings[3]);
		formatted.append(message.replace("\n", strings[0]));
		formatted.append(strings[2]);
		return formatted.toString();
	}

    public static String buildTitle(final String title, final String message) {
        return buildSiteTitle(title, null, message);
        
    }

    /**
     * Joins title1, the site name (or translated fallback when empty), title2 when non-null, the
     * current time in pattern strings[4], then message; a missing site model or null name skips
     * the name.
     */
    public static String buildSiteTitle(final String title1, final String title2, final String message) {
        BTSHwModelService btsHwModelService = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        SiteModel siteModel = btsHwModelService.getSiteModel(SiteModel.class);
        String title = title1;
        if(siteModel != null && siteModel.getSiteName() != null) {
        	title+= siteModel.getSiteName().isEmpty()?translator.getString(strings[5]):siteModel.getSiteName();
        }
        if(title2 != null) {
            title+= title2;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(strings[4]);

        String result = dateFormat.format(new Date());

        title+=result;
        title+=message;

        return title;
    }

}
