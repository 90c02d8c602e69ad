package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.util.SettingsStore;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * Settings key util class.
 * 
 */
public final class SettingsKeys {

    static {
        PoseidonRuntime runtime = PoseidonRuntime.getInstance();
        char[] chars = "".toCharArray();
        int pos = 0;
        // each character is XOR-ed with a five-value repeating mask
        while (pos < chars.length) {
            int mask;
            switch (pos % 5) {
                case 0:
                    mask = 89;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 102;
                    break;
                default:
                    mask = 55;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
            pos++;
        }
        hiddenNames = (List<String>) runtime.getAttribute(new String(chars).intern());
    }

    private static SettingsStore settings;
    private static List<String> hiddenNames;

    private SettingsKeys() {
        // nop
    }

    /**
     * Returns <code>true</code> if all keys are hidden.
     *
     * @return <code>true</code> if all keys are hidden.
     */
    public static boolean allHidden() {
        boolean debug = AppFlags.debug;
        List<String> names = allNames();

        if (hiddenNames == null) {
            return names.isEmpty();
        }

        if (!names.isEmpty()) {
            for (Iterator<String> i = names.iterator(); i.hasNext();) {
                String s = i.next();

                if (!hiddenNames.contains(toDisplayName(s))) {
                    return false;

                } else if (debug) {
                    return true;
                }
            }
        }

        return true;
    }

    /**
     * Returns all visible key names.
     *
     * @return all visible key names.
     */
    public static List<String> visibleNames() {
        boolean debug = AppFlags.debug;

        List<String> names = new ArrayList<String>();

        List<String> allNames = allNames();

        if (allNames != null) {
            for (Iterator<String> i = allNames.iterator(); i.hasNext();) {
                String name = toDisplayName(i.next());

                if (hiddenNames == null || !hiddenNames.contains(name)) {
                    names.add(name);
                }

                if (debug) {
                    break;
                }
            }
        }

        return names;
    }

    /**
     * Looks up <code>key</code> in the BTS settings.
     *
     * @param key
     *            key
     * @return result of the settings lookup for <code>key</code>
     */
    public static boolean hasSetting(String key) {
        ensureSettings();
        return settings.getBoolean(key, false);
    }

    /**
     * Returns all key names.
     *
     * @return all key names.
     */
    @SuppressWarnings("unchecked") //$NON-NLS-1$
    private static List<String> allNames() {
        boolean debug = AppFlags.debug;
        ensureSettings();
        List<String> result = new ArrayList<String>();
        Enumeration e = settings.keys();

        while (e.hasMoreElements()) {
            result.add(e.nextElement().toString());

            if (debug) {
                break;
            }
        }

        return result;
    }

    /**
     * Ensures that settings are loaded.
     */
    private static void ensureSettings() {
        if (settings == null) {
            loadSettings();
        }
    }

    /**
     * Loads BTS settings.
     */
    private static void loadSettings() {

        BTSApplication btsApp = (BTSApplication) PoseidonRuntime.getInstance().lookup(
            BTSApplication.class);

        if (btsApp == null) {
            settings = SettingsStore.getDefault();
            if (!AppFlags.debug) {
                return;
            }
        }

        settings = btsApp.getBTSSettings();
    }

    /**
     * Converts <code>key</code> to display name (without underscores)
     *
     * @param key
     *            key
     * @return key converted to display name
     */
    private static String toDisplayName(String key) {
        return key.replace('_', ' ');
    }
}
