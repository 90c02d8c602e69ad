// Stand-in for the core assets' configuration type Configuration.
package com.nokia.em.bts.coreasset.configuration;

public interface Configuration {
}
