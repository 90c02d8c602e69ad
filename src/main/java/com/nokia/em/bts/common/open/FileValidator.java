package com.nokia.em.bts.common.open;

/**
 * Decides whether a chosen file may be opened.
 */
public interface FileValidator {

    boolean validateFile(String file);

    /** The check that the file chooser asks before it approves a selection. */
    default boolean validate(String file) {
        return validateFile(file);
    }
}
