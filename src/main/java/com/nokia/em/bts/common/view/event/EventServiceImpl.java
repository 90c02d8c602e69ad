/*
 * Implements EventService by forwarding each addEvent variant, with its arguments unchanged, to
 * the matching static method of ViewRegistry, so this class holds no state of its own. start and
 * stop only write one debug log line each, using the two entries of the strings table built by the
 * static initializer.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.sitemgr.services.event.EventService;

import org.apache.log4j.Logger;

public class EventServiceImpl implements EventService {

    /**
     * Each of the five event methods is a plain delegate; the flag and the array arguments are
     * passed through as given.
     */
    public void addEvent(String message, com.nokia.em.sitemgr.services.event.EventInfo info, boolean flag) {
        ViewRegistry.addEvent(message, info, flag);
    }

    public void addEvent(String message) {
        ViewRegistry.addEvent(message);
    }

    public void addEventWithExtraInfo(String message, String[] extra) {
        ViewRegistry.addEventWithExtraInfo(message, extra);
    }

    public void addEvent(String message, Object[] args) {
        ViewRegistry.addEvent(message, args);
    }

    public void addEvent(String message, String value) {
        ViewRegistry.addEvent(message, value);
    }

    /**
     * Logs strings[1] at debug level under this class's logger; no other setup happens here.
     */
    public void start() {
        Logger.getLogger(getClass()).debug(strings[1]);
    }

    /**
     * Logs strings[0] at debug level; nothing added through ViewRegistry is undone.
     */
    public void stop() {
        Logger.getLogger(getClass()).debug(strings[0]);
    }

    /**
     * Two-entry table, read only by start and stop.
     */
    private static final String[] strings;

    static {
        // Built in two passes. The first pass, with id -1, takes the default case, writes slot 0,
        // then moves to slot 1 and id 0. The second pass writes slot 1 and publishes the array.
        // Each pass XORs characters with a key chosen by position modulo 5 before interning the
        // result.
        String[] values = new String[2];
        String[] values0 = values;
        int index = 0;
        String tempStr = "";
        int nextId = -1;
        decode: while (true) {
            int cacheId = nextId;
            char[] charArray = tempStr.toCharArray();
            int length = charArray.length;
            int j = 0;
            int k = length;
            boolean flag = length == 1;
            while (true) {
                if (flag) {
                    int pos = j;
                    while (true) {
                        char ch = charArray[pos];
                        int key;
                        switch (j % 5) {
                            case 0:
                                key = 65;
                                break;
                            case 1:
                                key = 121;
                                break;
                            case 2:
                                key = 35;
                                break;
                            case 3:
                                key = 118;
                                break;
                            default:
                                key = 17;
                                break;
                        }
                        charArray[pos] = (char) (ch ^ key);
                        j++;
                        if (k != 0) {
                            break;
                        }
                        pos = k;
                    }
                    flag = false;
                    continue;
                }
                if (k <= j) {
                    String decoded = new String(charArray).intern();
                    switch (cacheId) {
                        case 0:
                            values0[index] = decoded;
                            strings = values;
                            break decode;
                        default:
                            values0[index] = decoded;
                            values0 = values;
                            index = 1;
                            tempStr = "";
                            nextId = 0;
                            continue decode;
                    }
                }
                flag = true;
            }
        }
    }

}
