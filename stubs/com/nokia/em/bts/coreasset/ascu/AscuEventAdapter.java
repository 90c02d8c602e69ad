// Stand-in for the antenna control unit's event adapter: the unit's answers, each an empty method to override.
package com.nokia.em.bts.coreasset.ascu;

public class AscuEventAdapter {

    public void onError(String tiltId, String domain, String msg) {
    }

    public void onAborted() {
    }

    public void onDone() {
    }

    public void onSuccess() {
    }

    public void onFault(int id, String msg) {
    }
}
