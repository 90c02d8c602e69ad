package com.nokia.em.bts.common.antenna;

/**
 * An antenna type that the antenna control unit knows, with its tilt range in tenths of a degree.
 */
public class AntennaInfo {
    private final String name;
    private final int minTilt;
    private final int maxTilt;

    public AntennaInfo(String name, int minTilt, int maxTilt) {
        this.name = name;
        this.minTilt = minTilt;
        this.maxTilt = maxTilt;
    }

    public String getName() {
        return name;
    }

    public int getMinTilt() {
        return minTilt;
    }

    public int getMaxTilt() {
        return maxTilt;
    }
}
