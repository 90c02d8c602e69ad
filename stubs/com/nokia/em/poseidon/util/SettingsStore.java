// Stand-in for the framework's settings store: typed access over java.util.Properties.
package com.nokia.em.poseidon.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

public class SettingsStore {
    private static final SettingsStore DEFAULT = new SettingsStore();
    private final Properties values = new Properties();

    public static SettingsStore getDefault() {
        return DEFAULT;
    }

    public static SettingsStore getInstance() {
        return getDefault();
    }

    /** As {@link #getString(String, String)}. */
    public String get(String key, String def) {
        return getString(key, def);
    }

    public String getSetting(String key) {
        return values.getProperty(key);
    }

    public String getSetting(String key, String def) {
        return values.getProperty(key, def);
    }

    public void setSetting(String key, String value) {
        values.setProperty(key, value);
    }

    public void setSetting(String key, boolean value) {
        values.setProperty(key, String.valueOf(value));
    }

    public Enumeration<Object> keys() {
        return values.keys();
    }

    public String getString(String key, String def) {
        return values.getProperty(key, def);
    }

    public void putString(String key, String value) {
        values.setProperty(key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        String v = values.getProperty(key);
        return v == null ? def : Boolean.parseBoolean(v.trim());
    }

    /** @throws IllegalArgumentException when the stored value is no number */
    public int getInt(String key, int def) {
        String v = values.getProperty(key);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(key + "=" + v, e);
        }
    }

    public void putInt(String key, int value) {
        values.setProperty(key, String.valueOf(value));
    }

    public void load(InputStream in) throws IOException {
        values.load(in);
    }

    public void store(OutputStream out) throws IOException {
        values.store(out, null);
    }

    public void reset() {
        values.clear();
    }
}
