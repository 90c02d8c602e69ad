// Stand-in for the platform's snapshot listener: how a snapshot provider or saver reports its progress.
package com.nokia.em.bts.rp.master.snapshot;

public interface SnapshotListener {
    void onStart(String task, int state, int timeout, boolean localise);

    void onProgress(String task, int state, boolean localise);

    void onSaved(SnapshotProvider provider);

    void onCancelled(SnapshotProvider provider);

    void showTimedMessage(String task, int state, int timeout, boolean localise);

    void showMessage(String task, int state, boolean localise);

    void showProgress(String task, String message);

    void saveFinished(SnapshotSaver saver);

    void saveCancelled(SnapshotSaver saver);
}
