package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.poseidon.frameworks.model.Model;

/**
 * The progress state of the autoconnection procedure, which tells its listeners of each change.
 */
public interface AutoconnectProgress extends Model {
}
