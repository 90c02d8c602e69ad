// Stand-in for the antenna control unit's tilt setting of one antenna: its type (mode), its tilt window
// [low, high] in degrees and the carrier it serves (gain). Settings sort by tilt id.
package com.nokia.em.bts.coreasset.ascu;

public class TiltSetting implements Comparable<TiltSetting> {
    private final String name;
    private final String mode;
    private final String tiltId;
    private final float lowAngle;
    private final float highAngle;
    private final String gain;

    public TiltSetting(String name, String mode, String tiltId, float lowAngle, float highAngle, String gain) {
        this.name = name;
        this.mode = mode;
        this.tiltId = tiltId;
        this.lowAngle = lowAngle;
        this.highAngle = highAngle;
        this.gain = gain;
    }

    public String getName() {
        return name;
    }

    public String getMode() {
        return mode;
    }

    public String getTiltId() {
        return tiltId;
    }

    public float getLowAngle() {
        return lowAngle;
    }

    public float getHighAngle() {
        return highAngle;
    }

    public String getGain() {
        return gain;
    }

    @Override
    public int compareTo(TiltSetting other) {
        return String.valueOf(tiltId).compareTo(String.valueOf(other.tiltId));
    }
}
