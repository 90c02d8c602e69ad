/*
 * Checks that ReleaseParser reads a release description file of key=value lines into its key,
 * software type and items. Each item is a name with an optional version after a semicolon.
 */
package com.nokia.em.bts.common.software;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

public class ReleaseParserTest {

    /**
     * Writes the text as UTF-8 to a new temporary file and returns its path, which is what parse
     * takes.
     */
    private static String file(String text) throws IOException {
        Path p = Files.createTempFile("release", ".txt");
        Files.write(p, text.getBytes(StandardCharsets.UTF_8));
        return p.toString();
    }

    @Test
    void readsKeyTypeAndItemsSkippingComments() throws Exception {
        ReleaseDescription d = ReleaseParser.getInstance().parse(
                file("# package\n\nrelease = R2\ntype=EXD\nitem=a.bin;2.1\nitem= b.bin \n"));
        assertEquals("R2", d.getReleaseKey());
        assertEquals("EXD", d.getSoftwareType());
        assertEquals(2, d.getItems().size());
        assertEquals("2.1", d.getItems().get(0).getVersion());
        assertEquals("b.bin", d.getItems().get(1).getName());
        // An item without a semicolon gets no version.
        assertNull(d.getItems().get(1).getVersion());
        // no release line: no key (the dialog refuses such a package)
        assertNull(ReleaseParser.getInstance().parse(file("item=a\n")).getReleaseKey());
    }
}
