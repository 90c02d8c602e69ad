/*
 * Checks TableSaver's plain-text rendering of a table model and its background saving to a file,
 * including appending and the error dialog when the write fails. The units model declares Integer
 * and Boolean column classes, and the expected lines show that counts are right-aligned and
 * columns are separated by two spaces.
 */
package com.nokia.em.bts.common.save;

import static com.nokia.em.bts.common.TestUi.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nokia.em.bts.common.util.CommonConstants;

public class TableSaverTest {
    @TempDir
    Path tmp;

    static DefaultTableModel units() {
        DefaultTableModel model = new DefaultTableModel(new Object[] { "Unit", "Count", "On" }, 0) {
            @Override
            public Class<?> getColumnClass(int column) {
                // Column 1 is Integer, column 2 Boolean and the rest String, which decides how
                // each column is aligned.
                return column == 1 ? Integer.class : column == 2 ? Boolean.class : String.class;
            }
        };
        model.addRow(new Object[] { "FRGT", 12, true });
        model.addRow(new Object[] { "FSMF", 3, false });
        return model;
    }

    @Test
    void rendersTitleHeadingAndAlignedColumns() {
        TableSaver saver = new TableSaver(null, null, units(), "Units");
        saver.addHeader("Radio units");
        List<String> lines = Arrays.asList(saver.renderToString().split(CommonConstants.LINE_SEPARATOR));
        assertTrue(lines.get(0).startsWith("Units"));
        assertTrue(lines.contains("Radio units"));
        assertTrue(lines.contains("Unit  Count  On"));
        // The Unit column is 4 wide and Count 5, so "FRGT", two spaces, then "12" padded to 5
        // gives "FRGT     12"; for 3 the line is "FSMF" and five spaces, then "3".
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("FRGT     12  ")));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("FSMF      3  ")));
    }

    @Test
    void savesInBackgroundAppendingToFile() throws Exception {
        File file = tmp.resolve("units.txt").toFile();
        // Two saves with append set. The pause lets the first finish writing before the second
        // starts, so the two renderings do not overlap.
        new TableSaver(null, null, units(), "Units", file.getPath(), true).saveInBackground();
        Thread.sleep(300);
        new TableSaver(null, null, units(), "Units", file.getPath(), true).saveInBackground();
        waitFor(() -> count(file) >= 2);
        // Two column header lines, one from each save, show the second save appended to the first
        // and did not overwrite it.
        assertEquals(2, count(file));
    }

    static int count(File file) throws Exception {
        // Counts the column header lines. The -1 limit keeps a trailing empty piece, so the piece
        // count minus one equals the matches even when the file ends with the header.
        return !file.exists() ? 0 : new String(Files.readAllBytes(file.toPath())).split("Unit  Count  On", -1).length - 1;
    }

    @Test
    void failedWriteShowsErrorBox() throws Exception {
        // The "no" folder does not exist, so the write fails and the saver opens an error dialog,
        // which the test then disposes.
        new TableSaver(null, null, units(), "Units", tmp.resolve("no").resolve("units.txt").toString())
                .saveInBackground();
        Window box = waitFor(() -> window(w -> w instanceof JDialog));
        edt(box::dispose);
    }
}
