package com.nokia.em.bts.common.software;

import java.io.File;

/**
 * Unpacks the chosen zip package into the dialog's temporary folder.
 */
class UnzipThread extends Thread
{
    private final SoftwareUpdateDialog dialog;
    private final File file;

    UnzipThread(final SoftwareUpdateDialog dialog, final File file)
    {
        super("swupdate-unzip");
        this.dialog = dialog;
        this.file = file;
        setDaemon(true);
    }

    @Override
    public void run()
    {
        dialog.unzip(file, dialog.tempFolder);
    }
}
