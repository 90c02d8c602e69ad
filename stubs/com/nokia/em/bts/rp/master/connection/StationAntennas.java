// Stand-in for the base station's antenna jobs (part of the device played by BaseStation): it checks antenna
// parameter rows, takes antenna files and connects to and measures its antennas, from and into the station's
// data file (keys antcheck.*, antfile.*, antmeas.*; job.running names the job that runs). Its antennas are those
// of the antenna control unit (AntennaControlUnit, the "antenna." keys).
package com.nokia.em.bts.rp.master.connection;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.ascu.AntennaControlUnit;
import com.nokia.em.bts.coreasset.ascu.AntennaDevice;

public class StationAntennas {

    /** Answer of a row check. */
    public interface CheckListener {
        void checked(int row, int measured, String status);
    }

    /** Answer of a measurement. */
    public interface MeasureListener {
        void measured(String antennaId);
    }

    public static final String OK = "OK";
    public static final String FAILED = "FAILED";
    public static final String CONNECTED = "CONNECTED";
    public static final String NOT_CONNECTED = "NOT CONNECTED";
    public static final String APPLIED = "APPLIED";

    private final BaseStation station;

    public StationAntennas(BaseStation station) {
        this.station = station;
    }

    // ---- antenna check: antcheck.N = name;max;min;value, antcheck.N.measured (tenths), antcheck.N.status

    /** The check rows {name, max, min, value, status}, in the order of the data file. */
    public List<String[]> getCheckRows() {
        List<String[]> rows = new ArrayList<String[]>();
        List<String> entries = station.list("antcheck");
        for (int i = 0; i < entries.size(); i++) {
            String[] f = entries.get(i).split(";", -1);
            String status = station.get("antcheck." + (i + 1) + ".status");
            rows.add(new String[] {f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim(), status == null ? "" : status});
        }
        return rows;
    }

    /**
     * Sets the row's value and measures it: after antcheck.stepMillis the listener gets the measured value (in
     * tenths) and OK when it lies within the row's limits, else FAILED. A row with no measured value never answers.
     */
    public void check(final int row, final String value, final CheckListener listener) {
        runJob("check", () -> {
            String key = "antcheck." + (row + 1);
            String[] f = station.get(key).split(";", -1);
            station.set(key, f[0] + ";" + f[1] + ";" + f[2] + ";" + value);
            String measured = station.get(key + ".measured");
            if (measured == null) {
                return null;
            }
            int raw = Integer.parseInt(measured.trim());
            double v = raw / 10.0;
            String status = v >= Double.parseDouble(f[2].trim()) && v <= Double.parseDouble(f[1].trim()) ? OK : FAILED;
            station.set(key + ".status", status);
            return () -> listener.checked(row, raw, status);
        }, millis("antcheck.stepMillis", 1000));
    }

    // ---- antenna files: antfile.maxSize, antfile.blockMillis; stored as antfile.<name> = size;antennas

    /** The number of antennas that an antenna file goes to. */
    public int getAntennaCount() {
        return new AntennaControlUnit(station).getAntennaNames().size();
    }

    /** Starts taking files. */
    public void beginUpload() {
        station.set("job.running", "upload");
    }

    /** Stops taking files. */
    public void endUpload() {
        station.getData().remove("job.running");
    }

    /** Checks an incoming file; returns the station's refusal, or null when it takes the file. */
    public String accept(String name, long size) {
        if (size <= 0) {
            return name + ": empty file";
        }
        long max = Long.parseLong(station.get("antfile.maxSize") == null ? "" + Long.MAX_VALUE
                : station.get("antfile.maxSize").trim());
        return size > max ? name + ": larger than " + max + " bytes" : null;
    }

    /** Takes one block of a file for one antenna (antfile.blockMillis each). */
    public void receiveBlock(String name, int antenna, int length) throws InterruptedException {
        Thread.sleep(millis("antfile.blockMillis", 20));
    }

    /** Stores a received file. */
    public void store(String name, long size, int antennas) {
        station.set("antfile." + name, size + ";" + antennas);
    }

    // ---- antennas: antmeas.<id>.device (the RET device of the antenna), .level (the gain it measures), .gain, .status

    public List<AntennaDevice> getAntennas() {
        List<AntennaDevice> devices = new ArrayList<AntennaDevice>();
        for (String id : new AntennaControlUnit(station).getAntennaNames()) {
            String device = station.get("antmeas." + id + ".device");
            devices.add(new AntennaDevice(device == null ? "" : device, id));
        }
        return devices;
    }

    /**
     * Connects to the antenna and measures its gain: after antmeas.stepMillis the antenna's level becomes its gain
     * and the status CONNECTED; an antenna with no level does not answer the connection (NOT CONNECTED).
     */
    public void measure(final String antennaId, final MeasureListener listener) {
        runJob("measure", () -> {
            String level = station.get("antmeas." + antennaId + ".level");
            if (level == null) {
                station.set("antmeas." + antennaId + ".status", NOT_CONNECTED);
            } else {
                station.set("antmeas." + antennaId + ".gain", Float.toString(Float.parseFloat(level.trim())));
                station.set("antmeas." + antennaId + ".status", CONNECTED);
            }
            return () -> listener.measured(antennaId);
        }, millis("antmeas.stepMillis", 1000));
    }

    public float getGain(String antennaId) {
        String gain = station.get("antmeas." + antennaId + ".gain");
        return gain == null ? 0f : Float.parseFloat(gain.trim());
    }

    public String getStatusText(String antennaId) {
        String status = station.get("antmeas." + antennaId + ".status");
        return status == null ? "" : status;
    }

    /** Sets the antenna's gain. */
    public void applyGain(String antennaId, float gain) {
        station.set("antmeas." + antennaId + ".gain", Float.toString(gain));
        station.set("antmeas." + antennaId + ".status", APPLIED);
    }

    private interface Job {
        /** Does the job; returns the answer to send, or null for none. */
        Runnable run() throws Exception;
    }

    private void runJob(final String name, final Job job, final long millis) {
        Thread t = new Thread(() -> {
            Runnable answer = null;
            station.set("job.running", name);
            try {
                Thread.sleep(millis);
                answer = job.run();
            } catch (Exception e) {
                answer = null;
            } finally {
                station.getData().remove("job.running");
            }
            if (answer != null) {
                answer.run();
            }
        }, "station-" + name);
        t.setDaemon(true);
        t.start();
    }

    private long millis(String key, long def) {
        String v = station.get(key);
        return v == null ? def : Long.parseLong(v.trim());
    }
}
