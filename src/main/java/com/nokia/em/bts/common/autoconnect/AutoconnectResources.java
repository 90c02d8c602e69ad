package com.nokia.em.bts.common.autoconnect;

/**
 * The owner of the autoconnection texts (their message bundle).
 */
public final class AutoconnectResources {
    private AutoconnectResources() {
    }
}
