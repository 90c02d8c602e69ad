package com.nokia.em.bts.common.antenna;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.connection.BaseStation;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.bts.rp.master.connection.StationAntennas;
import com.nokia.em.poseidon.frameworks.mvc.Controller;

/**
 * Uploads an antenna file to the station. The antenna file lists the files to upload, one a line, relative to its
 * own folder (blank lines and lines starting with # are skipped). Each file goes to every antenna of the station
 * in blocks of {@link #BLOCK_SIZE} bytes; the {@link AntennaFileSelectDialog} shows a row per file with its
 * progress, then all rows done or the files that the station refused.
 */
public class AntennaUploader extends Controller {
    /** Bytes sent in one step, as the dialog estimates its progress. */
    public static final int BLOCK_SIZE = 1600;
    private final Logger logger = Logger.getLogger(getClass());

    private final ConnectionManager connection;
    private AntennaFileSelectDialog dialog;

    public AntennaUploader(ConnectionManager connection) {
        this.connection = connection;
    }

    /** Opens the upload dialog. */
    public void show() {
        if (dialog == null) {
            dialog = new AntennaFileSelectDialog(this);
            setView(dialog);
        }
        dialog.showDialog();
    }

    /** Prepares a new dialog: the uploader keeps nothing from the last one. */
    public void initialize() {
    }

    /**
     * True when the antenna file lists at least one file and every listed file exists.
     *
     * @throws IOException when the antenna file can't be read
     */
    public boolean isValidFile(String path) throws IOException {
        List<File> files = readList(new File(path));
        if (files.isEmpty()) {
            return false;
        }
        for (File f : files) {
            if (!f.isFile()) {
                return false;
            }
        }
        return true;
    }

    /** Uploads the files of the antenna file in the background. */
    public void upload(final String path) {
        final BaseStation station = connection.getStation();
        if (station == null) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    dialog.showWarning();
                }
            });
            return;
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                upload(new StationAntennas(station), new File(path));
            }
        }, "antenna-upload");
        worker.setDaemon(true);
        worker.start();
    }

    private void upload(StationAntennas station, final File antennaFile) {
        final List<String> errors = new ArrayList<String>();
        station.beginUpload();
        try {
            final List<File> files = readList(antennaFile);
            final int count = station.getAntennaCount();
            final List<AntennaRow> rows = new ArrayList<AntennaRow>();
            for (File f : files) {
                rows.add(new AntennaRow(f.getName(), "", count));
            }
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    dialog.setRows(rows);
                    dialog.setStatus(antennaFile.getName());
                }
            });
            for (File f : files) {
                final String name = f.getName();
                final long size = f.length();
                String refusal = station.accept(name, size);
                if (refusal != null) {
                    errors.add(refusal);
                    continue;
                }
                SwingUtilities.invokeLater(new ProgressUpdate(name, size));
                byte[] data = Files.readAllBytes(f.toPath());
                for (int antenna = 0; antenna < count; antenna++) {
                    for (int offset = 0; offset < data.length; offset += BLOCK_SIZE) {
                        station.receiveBlock(name, antenna, Math.min(BLOCK_SIZE, data.length - offset));
                        SwingUtilities.invokeLater(new ProgressUpdate(name, -1));
                    }
                    if (antenna == 0 && count > 1) {
                        // the first antenna is done: the dialog corrects its estimate once
                        SwingUtilities.invokeLater(new ProgressUpdate(name, size));
                    }
                }
                station.store(name, size, count);
            }
        } catch (IOException | InterruptedException e) {
            logger.error(antennaFile, e);
            errors.add(antennaFile.getName() + ": " + e.getMessage());
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    dialog.resetStatus();
                }
            });
        } finally {
            station.endUpload();
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (errors.isEmpty()) {
                    dialog.markAllDone();
                } else {
                    dialog.showErrors(Collections.unmodifiableList(errors));
                }
            }
        });
    }

    /** A file's progress in the dialog: its estimate from the size, or one more block (size -1). */
    private final class ProgressUpdate implements Runnable {
        private final String name;
        private final long size;

        ProgressUpdate(String name, long size) {
            this.name = name;
            this.size = size;
        }

        @Override
        public void run() {
            if (size < 0) {
                dialog.incrementProgress(name);
            } else {
                dialog.updateProgress(name, size);
            }
        }
    }

    /** The files that an antenna file lists. */
    private static List<File> readList(File antennaFile) throws IOException {
        List<File> files = new ArrayList<File>();
        File folder = antennaFile.getAbsoluteFile().getParentFile();
        for (String line : Files.readAllLines(antennaFile.toPath(), StandardCharsets.UTF_8)) {
            String name = line.trim();
            if (!name.isEmpty() && !name.startsWith("#")) {
                File f = new File(name);
                files.add(f.isAbsolute() ? f : new File(folder, name));
            }
        }
        return files;
    }
}
