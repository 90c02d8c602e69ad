// Stand-in for the core assets' callback of a HW-model build.
package com.nokia.em.bts.coreasset.configuration;

public interface HwModelCallback {
    void startSite();

    void showFailureDialog();
}
