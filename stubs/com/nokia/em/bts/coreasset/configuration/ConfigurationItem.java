// Stand-in for the core assets' configuration type ConfigurationItem.
package com.nokia.em.bts.coreasset.configuration;

public interface ConfigurationItem {
}
