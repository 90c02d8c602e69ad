// Stand-in for the widget framework: the text formats of values shown to the user.
package com.nokiasiemens.widgets.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class TextFormats {

    private TextFormats() {
    }

    /** A new date-time format, e.g. 2024-05-17 14:03:59. */
    public static DateFormat createDateFormat() {
        return new SimpleDateFormat(DateFormats.DATE_TIME_PATTERN);
    }
}
