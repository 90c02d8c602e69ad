package com.nokia.em.bts.common.software;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Cleans up after the software update when the program ends: stops an update that still loads and deletes the
 * temporary folders into which packages were unpacked.
 */
public class SWUpdateStopper implements Runnable
{
    private final SoftwareUpdateController controller;
    private final List<File> tempFolders = new ArrayList<File>();

    public SWUpdateStopper(final SoftwareUpdateController controller)
    {
        this.controller = controller;
    }

    /** A folder to delete when the program ends. */
    public synchronized void addTempFolder(final File folder)
    {
        if (folder != null && !tempFolders.contains(folder))
        {
            tempFolders.add(folder);
        }
    }

    @Override
    public synchronized void run()
    {
        if (controller.isUpdateRunning(false))
        {
            controller.stopUpdate(true);
        }
        for (File folder : tempFolders)
        {
            new TempFolderCleaner(null, folder).run();
        }
        tempFolders.clear();
    }
}
