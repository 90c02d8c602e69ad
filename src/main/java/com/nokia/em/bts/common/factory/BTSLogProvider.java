package com.nokia.em.bts.common.factory;

/**
 * Gives the key (the saving-task name) under which the BTS log takes part in a snapshot.
 */
public interface BTSLogProvider {
    String getLogKey();
}
