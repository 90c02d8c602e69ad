// Stand-in for the core assets' BTS test listener type.
package com.nokia.em.bts.coreasset.scenario.btstests;

public interface BtsTestListener {
}
