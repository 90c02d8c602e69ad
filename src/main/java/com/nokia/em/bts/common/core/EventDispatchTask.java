/*
 * Runnable giving an event controller a calendar and zone name; notifyAlarmsWithTimestamp queues
 * it on the Swing event thread, and a null controller does nothing.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.sitemgr.services.event.EventController;

import java.util.Calendar;

final class EventDispatchTask implements Runnable {
	final EventController eventController;
	final Calendar calendar;
	final String zoneName;

	EventDispatchTask(EventController ec, Calendar c, String zone) {
		eventController = ec;
		calendar = c;
		zoneName = zone;
	}

	@Override
	public void run() {
		if (eventController != null) {
			eventController.setCalendar(calendar, zoneName);
		}
	}
}
