package com.nokia.em.bts.common.software;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the release description of a software package. The description is a text file of lines
 * {@code name=value} (other lines are skipped):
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
     */
    public ReleaseDescription parse(final String path) throws IOException
    {
        String releaseKey = null;
        String softwareType = "";
        final List<ReleaseItem> items = new ArrayList<ReleaseItem>();

        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8))
        {
            final int eq = line.indexOf('=');
            if (eq < 0)
            {
                continue;
            }
            final String name = line.substring(0, eq).trim();
            final String value = line.substring(eq + 1).trim();
            if (RELEASE.equals(name))
            {
                releaseKey = value;
            }
            else if (TYPE.equals(name))
            {
                softwareType = value;
            }
            else if (ITEM.equals(name))
            {
                final String[] parts = value.split(";", 2);
                items.add(new ReleaseItem(parts[0].trim(), parts.length > 1 ? parts[1].trim() : null));
            }
        }
        return new ReleaseDescription(releaseKey, softwareType, items);
    }
}
