/*
 * Main-window command that is its own handler. Activating it shows an antenna uploader, built on
 * first use from the current connection.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.ActionHandler;
import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.antenna.AntennaUploader;
import com.nokia.em.bts.common.core.AppFlags;

/**
 * Main-window command: the antenna file upload.
 */
public class AntennaUploadAction extends BTSAction implements ActionHandler {
    private static final long serialVersionUID = 1L;
    private AntennaUploader uploader;

    public AntennaUploadAction() {
        super(AntennaUploadAction.class);
    }

    @Override
    protected ActionHandler asAction() {
        return this;
    }

    @Override
    public void activate() {
        // The uploader is created once and kept, so the connection is read only on the first
        // activation.
        if (uploader == null) {
            uploader = new AntennaUploader(AppFlags.getInstance().getConnection());
        }
        uploader.show();
    }
}
