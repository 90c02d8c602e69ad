// Stand-in for the framework's file filter: folders and the files with the extension (all files when it is blank).
package com.nokia.em.poseidon.util.file;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {
    private final String extension;
    private final String description;

    public ExtensionFileFilter(String extension, String description) {
        this.extension = extension == null ? "" : extension;
        this.description = description;
    }

    @Override
    public boolean accept(File f) {
        return f.isDirectory() || extension.isEmpty()
                || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    @Override
    public String getDescription() {
        return description;
    }
}
