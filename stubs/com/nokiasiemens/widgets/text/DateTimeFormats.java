// Stand-in for the widget framework: the date-time format of lists and reports.
package com.nokiasiemens.widgets.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateTimeFormats {

    private DateTimeFormats() {
    }

    public static DateFormat createDateFormat() {
        return new SimpleDateFormat(DateFormats.DATE_TIME_PATTERN);
    }

    public static String formatDate(Date date) {
        return createDateFormat().format(date);
    }
}
