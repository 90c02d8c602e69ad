package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.poseidon.frameworks.model.Model;

/**
 * The state of the autoconfiguration: whether it is running (updating the site).
 */
public interface AutoconfigurationModel extends Model {
    boolean isRunning();
}
