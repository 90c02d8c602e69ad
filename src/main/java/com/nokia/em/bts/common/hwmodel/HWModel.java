package com.nokia.em.bts.common.hwmodel;

/**
 * A part of the HW model (the site, the cabinet).
 */
public abstract class HWModel {
}
