// Stand-in for the antenna control unit's event adapter: the unit's answers, each an empty method to override.
package com.nokia.em.bts.coreasset.ascu;

public class AscuEventAdapter {

    public void setTiltReady(String msg) {
    }

    public void setTiltFailed(String tiltId, String when, String msg) {
    }

    public void onStopped(String msg) {
    }

    public void onError(String tiltId, String domain, String msg) {
    }

    public void onAborted() {
    }

    public void onWarning(int weight, String array) {
    }

    public void onDone() {
    }

    public void disableRetry() {
    }

    public void onSuccess() {
    }

    public void onFault(int id, String msg) {
    }
}
