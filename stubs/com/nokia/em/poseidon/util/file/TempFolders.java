// Stand-in for the framework's temporary folders: a new folder under the system's temporary directory.
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class TempFolders {

    private TempFolders() {
    }

    /** Creates a new, empty folder whose name starts with the prefix (which may be blank). */
    public static File create(String prefix) throws IOException {
        return Files.createTempDirectory(prefix).toFile();
    }
}
