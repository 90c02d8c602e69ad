package com.nokia.em.bts.common.software;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the release description of a software package. The description is a text file of lines
 * {@code name=value}; blank lines and lines starting with {@code #} are skipped:
 * <pre>
 * release=&lt;release key&gt;
 * type=&lt;software type&gt;
 * item=&lt;file name&gt;[;&lt;version&gt;]     (once for each file of the release)
 * </pre>
 */
public final class ReleaseParser
{
    static final String RELEASE = "release";
    static final String TYPE = "type";
    static final String ITEM = "item";

    private static final ReleaseParser INSTANCE = new ReleaseParser();

    private ReleaseParser()
    {
    }

    public static ReleaseParser getInstance()
    {
        return INSTANCE;
    }

    /**
     * Parses the description file.
     *
     * @throws IOException when the file can't be read
     * @throws ParseException when a line is no {@code name=value} of a known name, a name is given twice,
     *         or an item has no file name; the offset is the line number
     */
    public ReleaseDescription parse(final String path) throws IOException, ParseException
    {
        String releaseKey = null;
        String softwareType = null;
        final List<ReleaseItem> items = new ArrayList<ReleaseItem>();

        try (BufferedReader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8))
        {
            int lineNo = 0;
            String line;
            while ((line = in.readLine()) != null)
            {
                lineNo++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#"))
                {
                    continue;
                }
                final int eq = line.indexOf('=');
                if (eq < 0)
                {
                    throw new ParseException("line " + lineNo + ": no name=value: " + line, lineNo);
                }
                final String name = line.substring(0, eq).trim();
                final String value = line.substring(eq + 1).trim();

                if (RELEASE.equals(name))
                {
                    if (releaseKey != null)
                    {
                        throw new ParseException("line " + lineNo + ": release given twice", lineNo);
                    }
                    releaseKey = value;
                }
                else if (TYPE.equals(name))
                {
                    if (softwareType != null)
                    {
                        throw new ParseException("line " + lineNo + ": type given twice", lineNo);
                    }
                    softwareType = value;
                }
                else if (ITEM.equals(name))
                {
                    items.add(parseItem(value, lineNo));
                }
                else
                {
                    throw new ParseException("line " + lineNo + ": unknown name " + name, lineNo);
                }
            }
        }
        return new ReleaseDescription(releaseKey, softwareType == null ? "" : softwareType, items);
    }

    private static ReleaseItem parseItem(final String value, final int lineNo) throws ParseException
    {
        final int semi = value.indexOf(';');
        final String name = (semi < 0 ? value : value.substring(0, semi)).trim();
        final String version = semi < 0 ? null : value.substring(semi + 1).trim();
        if (name.isEmpty())
        {
            throw new ParseException("line " + lineNo + ": item without a file name", lineNo);
        }
        return new ReleaseItem(name, version);
    }
}
