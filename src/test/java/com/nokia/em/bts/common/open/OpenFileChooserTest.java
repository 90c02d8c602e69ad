package com.nokia.em.bts.common.open;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

public class OpenFileChooserTest {

    @Test
    void approvesOnlyValidFilesAndCancelReturnsCancel() throws Exception {
        File dir = Files.createTempDirectory("ofc").toFile();
        final OpenFileChooser chooser = new OpenFileChooser(f -> f.endsWith(".xml"));
        final int[] result = { 99, 99 };

        SwingUtilities.invokeLater(() -> result[0] = chooser.showDialog(null, null));
        waitShowing(chooser);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(new File(dir, "a.txt"));
            chooser.approveSelection();
        });
        assertTrue(chooser.isShowing());
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(new File(dir, "a.xml"));
            chooser.approveSelection();
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(JFileChooser.APPROVE_OPTION, result[0]);

        SwingUtilities.invokeLater(() -> result[1] = chooser.showDialog(null, null));
        waitShowing(chooser);
        SwingUtilities.invokeAndWait(chooser::cancelSelection);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(JFileChooser.CANCEL_OPTION, result[1]);
    }

    private static void waitShowing(JFileChooser chooser) throws Exception {
        for (int i = 0; i < 200 && !chooser.isShowing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(chooser.isShowing());
    }
}
