package com.nokia.em.bts.common.antenna.swupdate.model;

import java.io.File;

/**
 * The software package file of an antenna update entry.
 */
public class SoftwarePackage {
    private final File file;

    public SoftwarePackage(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
