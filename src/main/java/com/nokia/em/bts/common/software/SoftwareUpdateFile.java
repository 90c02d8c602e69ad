package com.nokia.em.bts.common.software;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;

/**
 * The confirmation text that comes with an update: a text file whose first line is the title and whose other
 * lines are the message. Without a readable file the default title and message are used.
 */
public class SoftwareUpdateFile
{
    private static final String TITLE_KEY = "SoftwareUpdateFile.title";
    private static final String MESSAGE_KEY = "SoftwareUpdateFile.message";

    private final Logger logger = Logger.getLogger(getClass());
    private final String title;
    private final String message;

    public SoftwareUpdateFile(final File file)
    {
        String title = getDefaultTitle();
        String message = getDefaultMessage();
        try
        {
            final List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            if (!lines.isEmpty())
            {
                title = lines.get(0).trim();
                message = String.join("\n", lines.subList(1, lines.size())).trim();
            }
        }
        catch (IOException | RuntimeException ex)
        {
            logger.warn("Update file not readable: " + file, ex);
        }
        this.title = title;
        this.message = message;
    }

    public String getTitle()
    {
        return title;
    }

    public String getMessage()
    {
        return message;
    }

    public static String getDefaultTitle()
    {
        return BundleFactory.getInstance().getBundle(SoftwareUpdateFile.class).getString(TITLE_KEY);
    }

    public static String getDefaultMessage()
    {
        return BundleFactory.getInstance().getBundle(SoftwareUpdateFile.class).getString(MESSAGE_KEY);
    }
}
