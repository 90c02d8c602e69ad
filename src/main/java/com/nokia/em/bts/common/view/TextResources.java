/*
 * Looks up a view text by its key in the message bundle that the bundle factory returns for this
 * class.
 */
package com.nokia.em.bts.common.view;

import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;

/**
 * Localized texts of the views.
 */
final class TextResources {

    private TextResources() {
    }

    static String text(String key) {
        return BundleFactory.getInstance().getBundle(TextResources.class).getString(key);
    }
}
