// Stand-in for the core assets' technical-log handler: told of each log file of the station as the
// tech-log scenario writes it into the archive.
package com.nokia.em.bts.coreasset.scenario.techlogfiles;

public interface TechLogHandler {
    /** The station stops its log recording before the save; percent of that done. */
    void recordingStopping(String name, int percent);

    /** A log file that will be saved. */
    void fileQueued(String file);

    void fileStarted(String file);

    void fileProgress(String file, int percent);

    void fileSaved(String file);

    void fileFailed(String file, String reason);

    /** The archive is being finished; percent of that done. */
    void archiveProgress(String archive, int percent);

    /** All files are in the archive at the path. */
    void archiveSaved(String archive);

    /** The save ended without an archive (released or failed). */
    void archiveAborted(String archive, String reason);
}
