// Stand-in for the core assets' statistics collector: the site core creates it; nothing here reads from it.
package com.nokia.em.bts.coreasset.configuration;

public class StatisticsCollector {
}
