// Stand-in for the antenna control unit's antenna device: one antenna of a device (a RET unit) of the station.
package com.nokia.em.bts.coreasset.ascu;

public class AntennaDevice {
    private final String deviceName;
    private final String antennaId;

    public AntennaDevice(String deviceName, String antennaId) {
        this.deviceName = deviceName;
        this.antennaId = antennaId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getAntennaId() {
        return antennaId;
    }

    @Override
    public String toString() {
        return deviceName + "/" + antennaId;
    }
}
