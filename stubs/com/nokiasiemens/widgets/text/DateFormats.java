// Stand-in for the widget framework: the date formats of the user interface; a new format each call, as formats are not thread-safe.
package com.nokiasiemens.widgets.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormats {
    static final String DATE_PATTERN = "yyyy-MM-dd";
    static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateFormats() {
    }

    /** Date and time, e.g. 2024-05-17 14:03:59. */
    public static DateFormat createDateFormat() {
        return new SimpleDateFormat(DATE_TIME_PATTERN);
    }

    public static DateFormat getDateTimeFormat() {
        return new SimpleDateFormat(DATE_TIME_PATTERN);
    }

    /** The date alone, e.g. 2024-05-17. */
    public static DateFormat getDateFormat() {
        return new SimpleDateFormat(DATE_PATTERN);
    }

    /** The date as the user's locale writes it. */
    public static DateFormat getDisplayDateFormat() {
        return DateFormat.getDateInstance(DateFormat.MEDIUM);
    }

    /** The date and time in the date-time format. */
    public static String formatDate(Date date) {
        return getDateTimeFormat().format(date);
    }
}
