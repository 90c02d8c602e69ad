package com.nokia.em.bts.common.software;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Deletes a temporary folder (with what is in it) in the background.
 */
class TempFolderCleaner extends Thread
{
    private final Logger logger = Logger.getLogger(getClass());
    private final File folder;

    TempFolderCleaner(final SoftwareUpdateDialog dialog, final File folder)
    {
        super("swupdate-temp-cleaner");
        this.folder = folder;
        setDaemon(true);
    }

    @Override
    public void run()
    {
        delete(folder);
    }

    /** Deletes the file or folder tree. */
    private void delete(final File file)
    {
        final File[] children = file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                delete(child);
            }
        }
        if (file.exists() && !file.delete())
        {
            logger.warn("Not deleted: " + file);
        }
    }
}
