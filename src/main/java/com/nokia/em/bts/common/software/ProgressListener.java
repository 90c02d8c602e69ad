package com.nokia.em.bts.common.software;

import com.nokiasiemens.widgets.progress.ProgressWindowListener;

/**
 * Listens to the progress window of the unpacking: when the user cancels it, the unpacking stops.
 */
class ProgressListener implements ProgressWindowListener
{
    private final SoftwareUpdateDialog dialog;

    ProgressListener(final SoftwareUpdateDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void cancelled()
    {
        dialog.unzipping = false;
    }
}
