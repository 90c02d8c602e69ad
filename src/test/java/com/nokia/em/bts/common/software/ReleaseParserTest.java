package com.nokia.em.bts.common.software;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;

import org.junit.jupiter.api.Test;

public class ReleaseParserTest {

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
        assertNull(d.getItems().get(1).getVersion());
        // no release line: no key (the dialog refuses such a package)
        assertNull(ReleaseParser.getInstance().parse(file("item=a\n")).getReleaseKey());
    }

    @Test
    void rejectsBadLinesWithTheirLineNumber() throws Exception {
        ReleaseParser parser = ReleaseParser.getInstance();
        assertEquals(2, assertThrows(ParseException.class, () -> parser.parse(file("release=R\nitem a.bin\n")))
                .getErrorOffset());
        assertEquals(1, assertThrows(ParseException.class, () -> parser.parse(file("size=3\n"))).getErrorOffset());
        assertEquals(3, assertThrows(ParseException.class,
                () -> parser.parse(file("release=R\ntype=T\nrelease=S\n"))).getErrorOffset());
        assertEquals(1, assertThrows(ParseException.class, () -> parser.parse(file("item=;1.0\n"))).getErrorOffset());
        assertThrows(IOException.class, () -> parser.parse(file("") + ".missing"));
    }
}
