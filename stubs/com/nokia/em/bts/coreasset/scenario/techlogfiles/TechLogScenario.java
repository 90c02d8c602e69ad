// Stand-in for the station's tech-log scenario: the base-station stand-in writes the log files listed in its
// data file (techlog.file.N, text techlog.text.N) into one zip archive at the chosen path, reporting each file
// as it goes, and stops when released.
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioListener;
import com.nokia.em.bts.rp.master.connection.BaseStation;

public class TechLogScenario extends Scenario {
    /** Name under which the station reports that it stops its log recording. */
    public static final String RECORDING = "recording";

    private final BaseStation station;
    private final TechLogHandler handler;
    private final ScenarioListener listener;
    private final String savePath;
    private final boolean stopBeforeSave;

    public TechLogScenario(BaseStation station, TechLogHandler handler, ScenarioListener listener, String savePath,
            boolean stopBeforeSave) {
        super("techlog");
        this.station = station;
        this.handler = handler;
        this.listener = listener;
        this.savePath = savePath;
        this.stopBeforeSave = stopBeforeSave;
    }

    private static final class Released extends Exception {
        private static final long serialVersionUID = 1L;
    }

    /** One step of the station's work: waits the station's step time; ends the job if it was released. */
    private void step() throws Released {
        String millis = station.get("techlog.stepMillis");
        try {
            Thread.sleep(millis == null ? 0 : Long.parseLong(millis.trim()));
        } catch (InterruptedException e) {
            // released
        }
        if (isReleased()) {
            throw new Released();
        }
    }

    /** Removes what was written of the archive (never a folder that the path named). */
    private static void deletePartial(File target) {
        if (target.isFile()) {
            target.delete();
        }
    }

    @Override
    protected void run() {
        listener.scenarioStarted();
        if (station == null) {
            handler.archiveAborted(savePath, "offline");
            listener.scenarioFailed("offline");
            return;
        }
        File target = new File(savePath);
        try {
            if (stopBeforeSave) {
                for (int percent = 0; percent <= 100; percent += 50) {
                    handler.recordingStopping(RECORDING, percent);
                    step();
                }
            }
            List<String> files = station.list("techlog.file");
            for (String file : files) {
                handler.fileQueued(file);
            }
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target))) {
                for (int i = 0; i < files.size(); i++) {
                    String file = files.get(i);
                    step();
                    handler.fileStarted(file);
                    String text = station.get("techlog.text." + (i + 1));
                    if (text == null) {
                        handler.fileFailed(file, "no such file on the station: " + file);
                        continue;
                    }
                    zip.putNextEntry(new ZipEntry(file.startsWith("/") ? file.substring(1) : file));
                    byte[] data = text.getBytes(StandardCharsets.UTF_8);
                    int chunk = Math.max(1, (data.length + 3) / 4);
                    for (int done = 0; done < data.length; done += chunk) {
                        zip.write(data, done, Math.min(chunk, data.length - done));
                        handler.fileProgress(file, (int) (100L * Math.min(done + chunk, data.length) / data.length));
                        step();
                    }
                    zip.closeEntry();
                    handler.fileSaved(file);
                }
                handler.archiveProgress(savePath, 50);
                zip.finish();
                handler.archiveProgress(savePath, 100);
            }
            handler.archiveSaved(savePath);
            listener.scenarioFinished();
        } catch (Released e) {
            deletePartial(target);
            handler.archiveAborted(savePath, null);
            listener.scenarioReleased();
        } catch (IOException | RuntimeException e) {
            deletePartial(target);
            handler.archiveAborted(savePath, e.getMessage());
            listener.scenarioFailed(String.valueOf(e.getMessage()));
        }
    }
}
