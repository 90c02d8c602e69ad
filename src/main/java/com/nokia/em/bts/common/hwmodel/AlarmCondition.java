/*
 * Wraps an Alarm so callers can read it back and ask whether it is active, and holds three public
 * string constants that a static block fills once at class load by passing literals through
 * decode.
 */
package com.nokia.em.bts.common.hwmodel;

public class AlarmCondition {
    private final com.nokia.em.poseidon.frameworks.alarm.Alarm alarmSource;

    public static final String textOne;
    public static final String textThree;
    public static final String textTwo;

    static {
        // The static block runs once when the class initializes, so all three constants are set
        // before any other code can read them.
        textTwo = decode("");
        textThree = decode("");
        textOne = decode("");
    }

    // the constants are stored XOR-obfuscated with a five-step key
    private static String decode(String encoded) {
        // toCharArray returns a new array, so the XOR edits it in place and leaves the argument
        // alone; the key repeats every five positions, e.g. index 7 gives 7 % 5 = 2 and so key 70.
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // intern hands back the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    public AlarmCondition(com.nokia.em.poseidon.frameworks.alarm.Alarm alarmSource) {
        this.alarmSource = alarmSource;
    }

    protected com.nokia.em.poseidon.frameworks.i18n.MessageBundle localizer;

    public com.nokia.em.poseidon.frameworks.alarm.Alarm getAlarm() {
        return alarmSource;
    }

    public boolean hasAlarm() {
        // The constructor stores the alarm unchecked, so a null alarm makes this call throw
        // NullPointerException.
        return alarmSource.isActive();
    }

}
