package com.nokia.em.bts.common.autoconnect;

import java.util.LinkedHashMap;

/**
 * The transmission (TRS) connection options of the autoconnection, by name; empty while the station has none.
 */
public class ConnectionOptions extends LinkedHashMap<String, String> {
    private static final long serialVersionUID = 1L;
}
