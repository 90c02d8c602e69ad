/*
 * Provides static helpers that remove or compare against a fixed table of strings, which is
 * restored once at class initialization by an XOR routine, plus a check that tests an alarm's view
 * id against the view id from ViewRegistry.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;

/**
 * Helpers for alarm texts and selected value checks.
 */
public final class ModuleUtils {

    /** Identifiers used by this module */
    static final int[]      ids         = new int[] { 133, 134 };

    public static int       counter;
    /**
     * The table is filled by decode during class initialization; the methods below use indices 0
     * to 4.
     */
    private static final String[]  strings     = {
            decode(""), 
            decode(""), 
            decode(""), 
            decode(""), 
            decode("")
    };

    private ModuleUtils() {
    }

    /**
     * Restores a string that is stored in scrambled form.
     */
    private static String decode(final String a_value) {
        char[] t_chars = a_value.toCharArray();
        // Each character is XORed with a key picked by its position modulo 5, so the keys repeat
        // every five characters; for example index 7 gives 7 % 5 = 2, key 115.
        for (int t_index = 0; t_index < t_chars.length; t_index++) {
            int t_key;
            switch (t_index % 5) {
            case 0:
                t_key = 98;
                break;
            case 1:
                t_key = 19;
                break;
            case 2:
                t_key = 115;
                break;
            case 3:
                t_key = 60;
                break;
            default:
                t_key = 99;
                break;
            }
            t_chars[t_index] = (char) (t_chars[t_index] ^ t_key);
        }
        return new String(t_chars).intern();
    }

    public static String stripMarkers(final String a_alarmText) {

        // Removes strings[4] first, then strings[3]; a null alarm text throws
        // NullPointerException.
        return a_alarmText.replace(strings[4], "").replace(strings[3], "");
    }

    public static boolean matchesEmptyValue(final String a_selectedValue, final String a_description) {
        // Calling equals on the constant side makes null arguments return false rather than throw.
        return strings[2].equals(a_selectedValue) && "".equals(a_description);
    }

    public static boolean matchesPair(final String a_selectedValue, final String a_localizedValue) {
        return strings[1].equals(a_selectedValue) && strings[0].equals(a_localizedValue);
    }

    public static boolean isOwnAlarm(final Alarm a_alarm) {
        // A null alarm or a null source returns false without consulting ViewRegistry.
        if (a_alarm != null && a_alarm.getSource() != null) {
            return ViewRegistry.getViewId().equals(a_alarm.getViewId());
        } else {
            return false;
        }
    }
}
