/*
 * Turns a master alarm's id string into a localized display text. formatAlarm cuts the id into a
 * type segment with extractAlarmType and a parameter segment with extractAlarmId. It then picks a
 * message by comparing the type against AlarmKeys constants and entries of the keys table, and
 * shows the raw id when nothing matches. Most branches hand the parameter to a helper that splits
 * it into fields and passes them to formatMessage, which fills a pattern from the shared static
 * bundle. Multi-level types walk up the '/'-separated path with extractParentPath to collect one
 * argument per level.
 */
package com.nokia.em.bts.common.view.alarm;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.alarm.MasterAlarm;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;

/**
 * Formatter for master alarm text fields
 *
 */
public final class AlarmTextFormatter {
    /**
     * Resolved once when the class loads and shared by every formatMessage call.
     */
    private static MessageBundle messages = BundleFactory.getInstance().getBundle(AlarmTextFormatter.class);

    /**
     * Private so no instances are made; every entry point is static.
     */
    private AlarmTextFormatter() {
    };

    /**
     * Type codes, prefixes and a log message, read by index from formatAlarm, extractAlarmType,
     * containsFlag and toFormatArgs; reordering entries changes which branch or check each one
     * feeds.
     */
    private static final String[] keys = new String[] {
        "", "", "", "", "", "", "",
        "", "", "", "", "", "",
        "", "", "", "", "", "",
        "", "", "", "",
    };

    /**
     * Text formatting method
     *
     * @param alarm
     * @return formatted description
     */
    public static String formatAlarm(MasterAlarm alarm) {
        // The id is the only value read from the alarm; every branch below works from it or from
        // segments cut from it.
        String raw = alarm.getId();

        // A null id, or one equal to the guarded keys entry, is logged and given the default text
        // before any substring parsing runs.
        if (raw == null || keys[17].equals(raw)) {
            Logger.getLogger(AlarmTextFormatter.class).error(keys[10]);
            return defaultMessage();
        }

        // The type is the text after the last '/' (or after the first ':' when there is no slash)
        // up to the next '-'; the parameter is everything after that '-'. Example: "a:b/LOC-1 2"
        // gives type "LOC" and parameter "1 2".
        String atype = extractAlarmType(raw);
        String fmt = "";
        String aparam = extractAlarmId(raw);

        // The default-type test and the keys prefix test come first, so those ids never reach a
        // type-specific branch.
        if (atype.equals(AlarmKeys.TYPE_DEFAULT) || raw.startsWith(keys[18])) {
            fmt = defaultMessage();
        } else if (atype.equals(AlarmKeys.TYPE_NOTICE) || atype.equals(AlarmKeys.TYPE_NOTICE_EXTENDED)) {
            fmt = formatMessage(AlarmKeys.MSG_NOTICE);
        } else if (atype.equals(AlarmKeys.TYPE_STATUS)) {
            fmt = formatMessage(AlarmKeys.MSG_STATUS);
        } else if (atype.equals(AlarmKeys.TYPE_LOCATION)) {
            fmt = formatLocation(aparam);
        } else if (atype.equals(AlarmKeys.TYPE_CAUSE)) {
            fmt = formatCause(aparam);
        } else if (atype.equals(AlarmKeys.TYPE_TARGET)) {
            fmt = formatTarget(aparam);
        } else if (atype.equals(AlarmKeys.TYPE_RETRY)) {
            fmt = formatRetry();
        } else if (atype.equals(AlarmKeys.TYPE_PERIOD)) {
            fmt = formatPeriod();
        } else if (atype.equals(AlarmKeys.TYPE_COUNT)) {
            // The count message is chosen by the severity number in the parameter; see
            // formatCount.
            fmt = formatCount(aparam);
        } else if (atype.equals(AlarmKeys.TYPE_DURATION)) {
            fmt = formatDuration(aparam);
        } else if (atype.equals(AlarmKeys.TYPE_INFO)) {
            fmt = formatMessage(AlarmKeys.MSG_INFO, aparam);
        } else if (atype.equals(AlarmKeys.TYPE_WARNING)) {
            fmt = formatMessage(AlarmKeys.MSG_WARNING, aparam);
        } else if (keys[0].equals(atype)
                || keys[4].equals(atype)
                || keys[5].equals(atype)
                || keys[6].equals(atype)) {
            // Several keys-table types share the location message, with the whole parameter split
            // into fields.
            fmt = formatLocation(aparam);
        } else if (atype.equals(AlarmKeys.TYPE_RATE)) {
            fmt = formatRate(aparam);
        } else if (keys[12].equals(atype)) {
            // For this type the parameter holds its own '-', so extractAlarmId runs again and only
            // the part after it is formatted. Example: parameter "x-5" becomes "5".
            fmt = formatLocation(extractAlarmId(aparam));
        } else if (AlarmKeys.TYPE_EVENT.equals(atype)) {
            fmt = formatMessage(AlarmKeys.MSG_EVENT);
        } else if (AlarmKeys.TYPE_RESET.equals(atype)) {
            fmt = formatMessage(AlarmKeys.MSG_RESET);
        } else if (keys[9].equals(atype)) {
            fmt = defaultMessage();
        } else if (atype.equals(AlarmKeys.TYPE_SUMMARY)) {
            fmt = formatSummary();
        } else if (atype.equals(AlarmKeys.TYPE_STATE)) {
            fmt = formatState(aparam);
        } else if (keys[1].equals(atype)) {
            fmt = formatMessage(AlarmKeys.MSG_PORT, extractAlarmId(aparam));
        } else if (keys[13].equals(atype)) {
            fmt = formatMessage(AlarmKeys.MSG_MODULE, extractAlarmId(aparam));
        } else if (keys[8].equals(atype)) {
            // The inner segment must be a decimal number, or Integer.valueOf throws
            // NumberFormatException, which is not caught here. A value above 1 is shown; 1 or less
            // fills the placeholder with an empty string. Example: "3" gives "3", "1" gives "".
            if (Integer.valueOf(extractAlarmId(aparam)) > 1) {
                fmt = formatMessage(AlarmKeys.MSG_INSTANCE, extractAlarmId(aparam));
            } else {
                fmt = formatMessage(AlarmKeys.MSG_INSTANCE, "");
            }
        } else if (keys[16].equals(atype)
        		|| AlarmKeys.TYPE_SERVICE_LOST.equals(atype)
        		|| AlarmKeys.TYPE_SERVICE_DEGRADED.equals(atype)
        		|| AlarmKeys.TYPE_SERVICE_DOWN.equals(atype)) {
            // Four type codes map to one service message with no arguments.
            fmt = formatMessage(AlarmKeys.MSG_SERVICE);
        } else if (keys[11].equals(atype)) {
            fmt = formatMessage(AlarmKeys.MSG_CONFIGURATION);
        } else if (atype.equals(AlarmKeys.TYPE_THRESHOLD)) {
            fmt = formatThreshold(extractAlarmId(aparam));
        } else if (atype.equals(AlarmKeys.TYPE_RANGE)) {
            fmt = formatRange(aparam);
        } else if (keys[7].equals(atype)
        		|| keys[14].equals(atype)) {
            fmt = formatLocation(aparam);
        } else if (atype.equals(AlarmKeys.TYPE_UNIT)) {
            fmt = formatUnit(aparam);
        } else if (keys[3].equals(atype)) {
            fmt = formatMessage(AlarmKeys.MSG_PARAMETER, aparam);
        } else if (keys[15].equals(atype)) {
            fmt = formatDuration(aparam);
        } else if (keys[2].equals(atype)) {
            fmt = formatLevel(aparam);
        } else if (atype.equals(AlarmKeys.TYPE_VALUE)) {
            fmt = formatValue(aparam);
        } else if (atype.equals(AlarmKeys.TYPE_PAIR)) {
            // Pair, triple and both quad types receive the full raw id instead of the parameter,
            // because they read one argument from each '/' level.
            fmt = formatPair(raw);
        } else if (atype.equals(AlarmKeys.TYPE_TRIPLE)) {
            fmt = formatTriple(raw);
        } else if (atype.equals(AlarmKeys.TYPE_QUAD)) {
            fmt = formatQuad(raw);
        } else if (atype.equals(AlarmKeys.TYPE_EXTENDED_QUAD)) {
            fmt = formatExtendedQuad(raw);
        } else if (atype.equals(AlarmKeys.TYPE_FAULT)) {
            fmt = formatMessage(AlarmKeys.MSG_FAULT, aparam);
        } else if (atype.equals(AlarmKeys.TYPE_ERROR)) {
            fmt = formatMessage(AlarmKeys.MSG_ERROR, aparam);
        } else if (atype.equals(AlarmKeys.TYPE_TIMEOUT)) {
            fmt = formatMessage(AlarmKeys.MSG_TIMEOUT);
        } else if (atype.equals(AlarmKeys.TYPE_RESTART)) {
            fmt = formatMessage(AlarmKeys.MSG_RESTART);
        } else if (atype.equals(AlarmKeys.TYPE_UPDATE)) {
            fmt = formatMessage(AlarmKeys.MSG_UPDATE);
        } else {
            // Unrecognised types display the raw id unchanged.
            fmt = raw;
        }

        return fmt;
    }

    /**
     * @param alarmId
     * @return alarm type parameter
     */
    public static String extractAlarmType(String alarmId) {
        String result = null;

        if (null == alarmId) {
            return null;
        }

        // Empty ids and ids equal to either guarded keys entry count as the default type.
        if (alarmId.length() != 0
        		&& !keys[19].equals(alarmId)
        		&& !keys[20].equals(alarmId)) {
            final int slash = alarmId.lastIndexOf('/');
            // The start falls after the last '/', else after the first ':', else at 0, because
            // indexOf returns -1. The end is the first '-' from that start. With no '-', indexOf
            // gives -1 and substring throws StringIndexOutOfBoundsException.
            result = alarmId.substring(((slash != -1) ? (slash + 1) : alarmId.indexOf(':') + 1),
                alarmId.indexOf('-',
                    ((slash != -1) ? (slash + 1) : alarmId.indexOf(':') + 1)));
        } else {
            result = AlarmKeys.TYPE_DEFAULT;
        }
        return result;
    }

    /**
     * @param alarmId
     * @return attributes parameter
     */
    public static String extractAlarmId(String alarmId) {
        String result = null;

        if (null == alarmId || alarmId.length() == 0) {
            return null;
        }

        final int slash = alarmId.lastIndexOf('/');
        // Returns everything after the first '-' that follows the last '/' (or the first ':', or
        // index 0). With no '-', the -1 from indexOf plus one gives 0, so the whole id comes back.
        // Example: "p/Q-7" gives "7"; "abc" gives "abc".
        result = alarmId.substring(alarmId.indexOf('-', ((slash != -1) ? slash : alarmId.indexOf(':')) + 1) + 1);

        return result;
    }

    /**
     * @param alarmId
     * @return path
     */
    public static String extractParentPath(String alarmId) {
        String result = null;

        if (null == alarmId || alarmId.length() == 0) {
            return null;
        }

        // Everything before the last '/'; an id with no '/' makes lastIndexOf return -1 and
        // substring throw. Example: "a/b/c" gives "a/b".
        result = alarmId.substring(0, alarmId.lastIndexOf('/'));

        return result;
    }

    /**
     * @param format
     * @param args
     * @return message
     */
    private static String formatMessage(String format, Object... args) {
        String result = messages.getString(format);
        // Patterns are run through MessageFormat only when arguments exist, so argument-free
        // patterns are returned as stored. The null that splitFields returns for empty input
        // arrives here as a null varargs array and also skips formatting.
        if (args != null && args.length > 0) {
            result =  MessageFormat.format(result, args);
        }
        return result;
    }

    /*
     * utilities
     */

    private static Object[] splitFields(String raw) {
        Object[] result = null;
        // Null or empty input yields null rather than an empty array.
        if (raw != null && raw.length() != 0) {
            List<String> values = new ArrayList<String>();
            // Each piece of the split becomes one positional argument, in order.
            String[] fields = raw.split("");
            for (String s : fields) {
                values.add(s);
            }
            result = values.toArray();
        }
        return result;
    }

    /**
     * @param raw
     * @return arguments array
     */
    private static Object[] splitArguments(String raw) {
        // splitFields returns null for an empty parameter, so the loop below would then throw
        // NullPointerException.
        Object[] args = splitFields(raw);

        List<String> values = new ArrayList<String>();
        for (Object s : args) {
            values.add(s.toString());
        }
        // Only a three-field parameter is expanded, giving four arguments. The third field needs
        // at least five characters. Example: third field "0A1F3" becomes "10" (from "0A") and
        // "499" (from "1F3").
        if (args.length == 3) {
            // replace the third field with two values parsed from its hex digits
            values.remove(2);
            String hex = (String) args[2];
            values.add(Integer.toString(Integer.parseInt(hex.substring(0, 2), 16)));
            values.add(Integer.toString(Integer.parseInt(hex.substring(2, 5), 16)));
        }
        return values.toArray();
    }

    /**
     * @param raw
     * @return true if the second field is at least 76
     */
    private static boolean isHighSeverity(String raw) {
        // Parses the second element of the split as a decimal int; 76 or more is high. Fewer than
        // two elements or a non-numeric element throws.
        if (null != raw && raw.length() != 0
        		&& Integer.parseInt(raw.split("")[1]) >= 76) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @param raw
     * @return true if the second field is at least 33
     */
    private static boolean isMediumSeverity(String raw) {
        // Same element with a threshold of 33. Callers test high first, so this decides 33 to 75.
        // Example: 50 is medium, 80 high, 10 neither.
        if (null != raw && raw.length() != 0
        		&& Integer.parseInt(raw.split("")[1]) >= 33) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks whether any space-separated token starts with the flag prefix
     *
     * @param raw
     * @return true if a flagged token was found
     */
    private static boolean containsFlag(String raw) {
        if (raw != null && raw.length() != 0) {
            // Splits on spaces and trims each token before testing it against the keys prefix; the
            // first match returns true.
            StringTokenizer tokens = new StringTokenizer(raw, " ");
            while (tokens.hasMoreTokens()) {
                if (tokens.nextToken().trim().startsWith(keys[22])) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Expands each prefixed field into three numeric values
     *
     * @param raw String fields array from alarm id
     * @return format arguments
     */
    private static Object[] toFormatArgs(Object[] raw) {
        // Sized as if every field expanded into three, so unexpanded fields leave trailing null
        // slots after the real arguments.
        Object[] result = new Object[raw.length * 3];
        // j moves two extra places for each expanded field, keeping arguments in field order.
        for (int i = 0, j = 0; i < raw.length; i++, j++) {
            String val = raw[i].toString();
            if (val.startsWith(keys[21])) {
                // Reads digits from index 2 up to the first ','; the first two characters are
                // always skipped.
                result[j] = Integer.valueOf(val.substring(2, val.indexOf(',')));
                // Digits after 'L' up to two characters before 'M', then everything after 'M'.
                // Example: a field whose first two characters are skipped, followed by "12,L34
                // M56", gives 12, 34 and 56. A missing ',' or 'M' throws.
                result[++j] = Integer.valueOf(val.substring(val.indexOf('L') + 1, val.indexOf('M') - 1));
                result[++j] = Integer.valueOf(val.substring(val.indexOf('M') + 1));
            } else {
                result[j] = raw[i];
            }
        }
        return result;
    }

    /*
     * Methods performing type specific formatting
     */

    private static String defaultMessage() {
        // Shared by the null-id guard and the default branches of formatAlarm.
        return formatMessage(AlarmKeys.MSG_DEFAULT);
    }

    private static String formatLocation(String src) {
        return formatMessage(AlarmKeys.MSG_LOCATION, splitFields(src));
    }

    private static String formatCause(String src) {
        return formatMessage(AlarmKeys.MSG_CAUSE, splitFields(src));
    }

    private static String formatTarget(String src) {
        return formatMessage(AlarmKeys.MSG_TARGET, splitFields(src));
    }

    private static String formatRetry() {
        return formatMessage(AlarmKeys.MSG_RETRY);
    }

    private static String formatPeriod() {
        return formatMessage(AlarmKeys.MSG_PERIOD);
    }

    private static String formatCount(String src) {
        // Arguments are built from the whole parameter, while severity is read separately from its
        // second split element.
        Object[] args = splitArguments(src);
        String result = null;
        if (isHighSeverity(src)) {
            result = formatMessage(AlarmKeys.MSG_COUNT_HIGH, args);
        } else if (isMediumSeverity(src)) {
            result = formatMessage(AlarmKeys.MSG_COUNT_MEDIUM, args);
        } else {
            result = formatMessage(AlarmKeys.MSG_COUNT, args);
        }
        return result;
    }

    private static String formatDuration(String src) {
        return formatMessage(AlarmKeys.MSG_DURATION, splitFields(src));
    }

    private static String formatRate(String src) {
        return formatMessage(AlarmKeys.MSG_RATE, splitFields(src));
    }

    private static String formatSummary() {
        return formatMessage(AlarmKeys.MSG_SUMMARY);
    }

    private static String formatState(String src) {
        return formatMessage(AlarmKeys.MSG_STATE, splitFields(src));
    }

    private static String formatThreshold(String src) {
        String result;
        // The flag check takes priority over severity. Flagged parameters are expanded by
        // toFormatArgs; the rest pass plain fields to a key chosen by severity.
        if (containsFlag(src)) {
            Object[] args = toFormatArgs(splitFields(src));
            result = formatMessage(AlarmKeys.MSG_THRESHOLD_FLAGGED, args);
        } else if (isHighSeverity(src)) {
            result = formatMessage(AlarmKeys.MSG_STATE, splitFields(src));
        } else if (isMediumSeverity(src)) {
            result = formatMessage(AlarmKeys.MSG_RATE, splitFields(src));
        } else {
            result = formatMessage(AlarmKeys.MSG_LOCATION, splitFields(src));
        }
        return result;
    }

    private static String formatRange(String src) {
        String result;
        // Same order as formatThreshold: flag first, then high, then medium, then the plain range
        // message.
        if (containsFlag(src)) {
            Object[] args = toFormatArgs(splitFields(src));
            result = formatMessage(AlarmKeys.MSG_RANGE_FLAGGED, args);
        } else if (isHighSeverity(src)) {
            result = formatMessage(AlarmKeys.MSG_RANGE_HIGH, splitFields(src));
        } else if (isMediumSeverity(src)) {
            result = formatMessage(AlarmKeys.MSG_RANGE_MEDIUM, splitFields(src));
        } else {
            result = formatMessage(AlarmKeys.MSG_RANGE, splitFields(src));
        }
        return result;
    }

    private static String formatUnit(String src) {
        return formatMessage(AlarmKeys.MSG_UNIT, splitFields(src));
    }

    private static String formatLevel(String src) {
        return formatMessage(AlarmKeys.MSG_LEVEL, splitFields(src));
    }

    private static String formatValue(String src) {
        return formatMessage(AlarmKeys.MSG_VALUE, splitFields(src));
    }

    private static String formatPair(String raw) {
        List<String> values = new ArrayList<String>();
        // The first argument comes from the parent level and the second from the last level.
        // Example: "r:A-1/B-2" gives "1" and "2".
        String first = extractAlarmId(extractParentPath(raw));
        String second = extractAlarmId(raw);

        values.add(first);
        values.add(second);

        Object[] args = values.toArray();
        return formatMessage(AlarmKeys.MSG_PAIR, args);
    }

    private static String formatTriple(String raw) {
        List<String> values = new ArrayList<String>();
        String parent = extractParentPath(raw);
        // Walks up two levels; arguments run from the outermost level to the last, so the id needs
        // at least two '/' or extractParentPath throws.
        String first = extractAlarmId(extractParentPath(parent));
        String second = extractAlarmId(parent);
        String third = extractAlarmId(raw);

        values.add(first);
        values.add(second);
        values.add(third);

        Object[] args = values.toArray();
        return formatMessage(AlarmKeys.MSG_TRIPLE, args);
    }

    private static String formatQuad(String raw) {
        List<String> values = new ArrayList<String>();
        String parent1 = extractParentPath(raw);
        String parent2 = extractParentPath(parent1);
        // Walks up three levels; each step needs a '/' left in the path.
        String first = extractAlarmId(extractParentPath(parent2));
        String second = extractAlarmId(parent2);
        String third = extractAlarmId(parent1);
        String fourth = extractAlarmId(raw);

        values.add(first);
        values.add(second);
        values.add(third);
        values.add(fourth);

        Object[] args = values.toArray();
        return formatMessage(AlarmKeys.MSG_QUAD, args);
    }

    private static String formatExtendedQuad(String raw) {
        List<String> values = new ArrayList<String>();
        String parent1 = extractParentPath(raw);
        String parent2 = extractParentPath(parent1);
        // Reads the same four levels as formatQuad but fills the extended quad message.
        String first = extractAlarmId(extractParentPath(parent2));
        String second = extractAlarmId(parent2);
        String third = extractAlarmId(parent1);
        String fourth = extractAlarmId(raw);

        values.add(first);
        values.add(second);
        values.add(third);
        values.add(fourth);

        Object[] args = values.toArray();
        return formatMessage(AlarmKeys.MSG_EXTENDED_QUAD, args);
    }
}
