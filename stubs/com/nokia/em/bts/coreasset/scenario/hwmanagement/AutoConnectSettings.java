// Stand-in for the core assets' autoconnect settings of a base station: each setting by name, with its value and
// whether it may be changed (the station's identifiers may not), and the state of the settings.
package com.nokia.em.bts.coreasset.scenario.hwmanagement;

import java.util.LinkedHashMap;
import java.util.Map;

public class AutoConnectSettings extends LinkedHashMap<String, AutoConnectSettings.Setting> {
    private static final long serialVersionUID = 1L;

    public enum State {
        NOT_INITIALIZED, INACTIVE, ACTIVE
    }

    public static final String BTS_ID = "btsId";
    public static final String BTS_NAME = "btsName";
    public static final String SITE_NAME = "siteName";
    public static final String SITE_ID = "siteId";
    public static final String BTS_PROTOCOL = "btsProtocol";
    public static final String PIF_NAME = "pifName";
    public static final String PIF_PREFIX_LENGTH = "pifPrefixLength";
    public static final String BTS_DEVICE_IP = "btsDeviceIp";
    public static final String AUTO_ASSIGN = "autoAssign";
    public static final String DHCP_FIRST_IP = "dhcpFirstIp";
    public static final String DHCP_IP_COUNT = "dhcpIpCount";
    public static final String DHCP_LEASE_TIME = "dhcpLeaseTime";
    public static final String GATEWAY = "gateway";
    public static final String DNS = "dns";
    public static final String DOMAIN = "domain";

    /** The identifiers: read only. */
    public static final String[] IDENTIFIERS = {BTS_ID, BTS_NAME, SITE_NAME, SITE_ID};
    /** The parameters that may be changed. */
    public static final String[] PARAMETERS = {BTS_PROTOCOL, PIF_NAME, PIF_PREFIX_LENGTH, BTS_DEVICE_IP, AUTO_ASSIGN,
        DHCP_FIRST_IP, DHCP_IP_COUNT, DHCP_LEASE_TIME, GATEWAY, DNS, DOMAIN};
    private static final String[] ADDRESSES = {BTS_DEVICE_IP, DHCP_FIRST_IP, GATEWAY, DNS};
    private static final String[] NUMBERS = {PIF_PREFIX_LENGTH, DHCP_IP_COUNT, DHCP_LEASE_TIME};

    /** One setting: its value (never null) and whether it may be changed. */
    public static class Setting {
        private Object value;
        private final boolean enabled;

        public Setting(Object value, boolean enabled) {
            this.value = value == null ? "" : value;
            this.enabled = enabled;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value == null ? "" : value;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    private State state = State.NOT_INITIALIZED;

    public void setState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    /** Gives every setting that the station did not report an empty value. */
    public void fillDefaults() {
        for (String key : IDENTIFIERS) {
            if (!containsKey(key)) {
                put(key, new Setting("", false));
            }
        }
        for (String key : PARAMETERS) {
            if (!containsKey(key)) {
                put(key, new Setting("", true));
            }
        }
    }

    public AutoConnectSettings copy() {
        AutoConnectSettings copy = new AutoConnectSettings();
        for (Map.Entry<String, Setting> e : entrySet()) {
            copy.put(e.getKey(), new Setting(e.getValue().getValue(), e.getValue().isEnabled()));
        }
        copy.state = state;
        return copy;
    }

    /** True when each address is blank or a dotted IPv4 address, and each number is blank or a whole number in range. */
    public boolean isValid() {
        for (String key : ADDRESSES) {
            String v = value(key);
            if (!v.isEmpty() && !isAddress(v)) {
                return false;
            }
        }
        for (String key : NUMBERS) {
            String v = value(key);
            if (!v.isEmpty()) {
                try {
                    int n = Integer.parseInt(v.trim());
                    if (n < 0 || (PIF_PREFIX_LENGTH.equals(key) && n > 32)) {
                        return false;
                    }
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether the text is a dotted IPv4 address. */
    public static boolean isAddress(String v) {
        String[] parts = v.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String p : parts) {
            try {
                int n = Integer.parseInt(p);
                if (n < 0 || n > 255) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /** The value of the setting as text ("" when unset). */
    public String value(String key) {
        Setting s = get(key);
        return s == null ? "" : String.valueOf(s.getValue());
    }

    /** Sets the value, keeping whether the setting may be changed (a new setting may be, unless an identifier). */
    public void set(String key, String value) {
        Setting s = get(key);
        if (s == null) {
            boolean identifier = false;
            for (String id : IDENTIFIERS) {
                identifier |= id.equals(key);
            }
            put(key, new Setting(value, !identifier));
        } else {
            s.setValue(value);
        }
    }

    public String getBtsId() {
        return value(BTS_ID);
    }

    public String getBtsName() {
        return value(BTS_NAME);
    }

    public String getSiteName() {
        return value(SITE_NAME);
    }

    public String getSiteId() {
        return value(SITE_ID);
    }

    public String getBtsProtocol() {
        return value(BTS_PROTOCOL);
    }

    public void setBtsProtocol(String v) {
        set(BTS_PROTOCOL, v);
    }

    public String getPifName() {
        return value(PIF_NAME);
    }

    public void setPifName(String v) {
        set(PIF_NAME, v);
    }

    public String getPifPrefixLength() {
        return value(PIF_PREFIX_LENGTH);
    }

    public void setPifPrefixLength(String v) {
        set(PIF_PREFIX_LENGTH, v);
    }

    public String getBtsDeviceIp() {
        return value(BTS_DEVICE_IP);
    }

    public void setBtsDeviceIp(String v) {
        set(BTS_DEVICE_IP, v);
    }

    public String getAutoAssign() {
        return value(AUTO_ASSIGN);
    }

    public void setAutoAssign(String v) {
        set(AUTO_ASSIGN, v);
    }

    public String getDhcpFirstIp() {
        return value(DHCP_FIRST_IP);
    }

    public void setDhcpFirstIp(String v) {
        set(DHCP_FIRST_IP, v);
    }

    public String getDhcpIpCount() {
        return value(DHCP_IP_COUNT);
    }

    public void setDhcpIpCount(String v) {
        set(DHCP_IP_COUNT, v);
    }

    public String getDhcpLeaseTime() {
        return value(DHCP_LEASE_TIME);
    }

    public void setDhcpLeaseTime(String v) {
        set(DHCP_LEASE_TIME, v);
    }

    public String getGateway() {
        return value(GATEWAY);
    }

    public void setGateway(String v) {
        set(GATEWAY, v);
    }

    public String getDns() {
        return value(DNS);
    }

    public void setDns(String v) {
        set(DNS, v);
    }

    public String getDomain() {
        return value(DOMAIN);
    }

    public void setDomain(String v) {
        set(DOMAIN, v);
    }
}
