package com.nokia.em.bts.common.core;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The calendar and time zone that the site's times are shown in.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    public static Calendar getCalendar() {
        return Calendar.getInstance(TimeZone.getDefault());
    }

    public static String getZoneName(TimeZone zone) {
        return zone.getDisplayName(zone.inDaylightTime(new Date()), TimeZone.SHORT);
    }

    public static String getZoneName() {
        return getZoneName(TimeZone.getDefault());
    }

    /** The zone as its offset from UTC now, e.g. "UTC+02:00". */
    public static String formatTimeZone(TimeZone zone) {
        int minutes = zone.getOffset(System.currentTimeMillis()) / 60000;
        return String.format("UTC%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    public static Date getCurrentDate() {
        return getCalendar().getTime();
    }
}
