/*
 * Listener for configuration items being added or removed, either with no position or at a given
 * integer location.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.coreasset.configuration.ConfigurationItem;

public interface UnitConfigListener {
    void addSetting(ConfigurationItem ci);
    void removeSetting(ConfigurationItem ci);
    void addSettingAt(ConfigurationItem ci, int location);
    void removeSettingAt(ConfigurationItem ci, int lostLocation);
}
