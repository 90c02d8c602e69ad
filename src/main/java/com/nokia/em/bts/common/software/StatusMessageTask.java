package com.nokia.em.bts.common.software;

/**
 * Shows a status message of the update under the file selector.
 */
class StatusMessageTask implements Runnable
{
    private final SoftwareUpdateDialog dialog;
    private final String message;

    StatusMessageTask(final SoftwareUpdateDialog dialog, final String message)
    {
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void run()
    {
        dialog.infoLabel.setText(message);
    }
}
