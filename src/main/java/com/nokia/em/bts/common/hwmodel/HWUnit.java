package com.nokia.em.bts.common.hwmodel;

/**
 * A unit of the HW model.
 */
public class HWUnit {
    private final String name;

    public HWUnit(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
