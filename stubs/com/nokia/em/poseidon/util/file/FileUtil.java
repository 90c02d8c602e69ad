// Stand-in for the framework's file helpers.
package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.IOException;

public final class FileUtil {

    private FileUtil() {
    }

    /** Closes the stream, writer or channel, if any, and ignores a failure to close it. */
    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    /** Closes the stream or channel, if any, and ignores a failure to close it. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do: the data was written or the error reported before
        }
    }
}
