package com.nokia.em.bts.common.dialog;

/**
 * The dialogs' file filter: folders and the files with the extension (all files when it is blank); the same
 * filter as the framework's.
 */
public class ExtensionFileFilter extends com.nokia.em.poseidon.util.file.ExtensionFileFilter {

    public ExtensionFileFilter(String extension, String description) {
        super(extension, description);
    }
}
