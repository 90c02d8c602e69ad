// Stand-in for the core assets' configuration type ConfigurationListener.
package com.nokia.em.bts.coreasset.configuration;

public interface ConfigurationListener {
}
