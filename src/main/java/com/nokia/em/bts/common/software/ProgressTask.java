package com.nokia.em.bts.common.software;

/**
 * While the update is in progress: no other package can be chosen or started.
 */
class ProgressTask implements Runnable
{
    private final SoftwareUpdateDialog dialog;

    ProgressTask(final SoftwareUpdateDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        dialog.fileSelector.setEnabled(false);
        dialog.okButton.setEnabled(false);
    }
}
