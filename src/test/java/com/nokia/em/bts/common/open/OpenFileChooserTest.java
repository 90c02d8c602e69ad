/*
 * Checks that OpenFileChooser approves a file only when its name passes the given test, and that
 * showDialog returns the approve or cancel option. Each showing is opened asynchronously because
 * showDialog blocks until the chooser closes; an empty task run on the event thread then makes
 * sure the result has been stored.
 */
package com.nokia.em.bts.common.open;

import static com.nokia.em.bts.common.TestUi.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;

public class OpenFileChooserTest {

    @Test
    void approvesOnlyValidFilesAndCancelReturnsCancel() throws Exception {
        File dir = Files.createTempDirectory("ofc").toFile();
        final OpenFileChooser chooser = new OpenFileChooser(f -> f.endsWith(".xml"));
        // The 99 entries mark results not yet written by showDialog.
        final int[] result = { 99, 99 };

        later(() -> result[0] = chooser.showDialog(null, null));
        waitFor(chooser::isShowing);
        edt(() -> {
            // The .txt name fails the test, so approval is refused and the chooser stays open.
            chooser.setSelectedFile(new File(dir, "a.txt"));
            chooser.approveSelection();
        });
        assertTrue(chooser.isShowing());
        edt(() -> {
            // Neither file is ever created, yet the .xml name is approved, so here the outcome
            // depends only on the name test.
            chooser.setSelectedFile(new File(dir, "a.xml"));
            chooser.approveSelection();
        });
        // Flushes the event queue so that showDialog has returned and written result[0] before the
        // assertion.
        edt(() -> { });
        assertEquals(JFileChooser.APPROVE_OPTION, result[0]);

        later(() -> result[1] = chooser.showDialog(null, null));
        waitFor(chooser::isShowing);
        edt(chooser::cancelSelection);
        edt(() -> { });
        assertEquals(JFileChooser.CANCEL_OPTION, result[1]);
    }
}
