package com.nokia.em.bts.common.antenna;

import java.util.List;

import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.coreasset.ascu.AntennaControlUnit;
import com.nokia.em.bts.coreasset.ascu.AntennaMetadata;
import com.nokia.em.bts.coreasset.ascu.TiltSetting;
import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.StationAntennas;

/**
 * Talks to the station's antennas.
 */
public class AntennaConnectController {
    /** Steer the code off its normal path; they stay 0. */
    public static int flowFlag = 0;
    public static int flowControl = 0;
    public static int extendedMode = 0;

    /** The antenna's gain as the station last measured or set it (0 offline). */
    public float getGain(String antennaId) {
        BaseStation station = station();
        return station == null ? 0f : new StationAntennas(station).getGain(antennaId);
    }

    /** The antenna's status as the station gives it ("" offline). */
    public String getStatusText(String antennaId) {
        BaseStation station = station();
        return station == null ? "" : new StationAntennas(station).getStatusText(antennaId);
    }

    private AntennaControlUnit ascu;
    private AntennaTiltFlow tiltFlow;

    /** Opens the antenna tilt wizard on the station's antenna control unit (the same wizard each time). */
    public void startTilt() {
        if (tiltFlow == null) {
            tiltFlow = new AntennaTiltFlow(this);
        }
        tiltFlow.startTilt();
    }

    public String getTitle() {
        return "Antenna tilt";
    }

    /** The station's antenna control unit (one with no antennas offline). */
    public synchronized AntennaControlUnit getAscu() {
        if (ascu == null) {
            ascu = new AntennaControlUnit(station());
        }
        return ascu;
    }

    public boolean isConnected() {
        return getAscu().isConnected();
    }

    public List<String> getAntennaNames() {
        return getAscu().getAntennaNames();
    }

    /** The antenna types that the unit knows, with their tilt ranges. */
    public AntennaInfo[] getAntennaInfos() {
        List<String> types = getAscu().getTypeNames();
        AntennaInfo[] infos = new AntennaInfo[types.size()];
        for (int i = 0; i < infos.length; i++) {
            String type = types.get(i);
            infos[i] = new AntennaInfo(type, getAscu().getMinTilt(type), getAscu().getMaxTilt(type));
        }
        return infos;
    }

    public AntennaMetadata getMetadata() {
        return getAscu().getMetadata();
    }

    public void setMetadata(AntennaMetadata data) {
        getAscu().setMetadata(data);
    }

    public TiltSetting[] getTiltSettings() {
        return getAscu().getTiltSettings();
    }

    public void setTiltSettings(TiltSetting[] settings) {
        getAscu().setTiltSettings(settings);
    }

    public void sendTiltSettings() {
        getAscu().sendTiltSettings();
    }

    public boolean isTiltRunning() {
        return getAscu().isTiltRunning();
    }

    public void finishTilt() {
        getAscu().finishTilt();
    }

    public String getState() {
        return getAscu().getState();
    }

    /** The antenna's current tilt in degrees; -1 when unknown, -2 while it moves. */
    public float getTiltValue(String name) {
        return getAscu().getTiltValue(name);
    }

    private static BaseStation station() {
        return AppFlags.getInstance().getStation();
    }
}
