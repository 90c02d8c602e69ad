package com.nokia.em.bts.common.software;

/**
 * Runs on the event thread when the unpacking ends: closes the progress window and updates the selection.
 */
class UnzipFinishedTask implements Runnable
{
    private final SoftwareUpdateDialog dialog;

    UnzipFinishedTask(final SoftwareUpdateDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.refreshSelection();
    }
}
