// Stand-in for the core assets' commissioning service: the site core creates it; nothing here calls it.
package com.nokia.em.bts.coreasset.commissioning;

public class CommissioningService {
}
