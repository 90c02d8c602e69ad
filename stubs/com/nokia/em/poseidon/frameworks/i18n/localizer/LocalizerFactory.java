// Stand-in for the framework's localizer factory: one localizer per name.
package com.nokia.em.poseidon.frameworks.i18n.localizer;

import java.util.HashMap;
import java.util.Map;

public final class LocalizerFactory {
    private static final Map<String, Localizer> LOCALIZERS = new HashMap<String, Localizer>();

    private LocalizerFactory() {
    }

    /** The localizer of the name, created on first use. */
    public static synchronized Localizer getLocalizer(String name) {
        Localizer localizer = LOCALIZERS.get(name);
        if (localizer == null) {
            localizer = new Localizer(name);
            LOCALIZERS.put(name, localizer);
        }
        return localizer;
    }

    /** A new localizer of its own. */
    public static Localizer createLocalizer(String name) {
        return new Localizer(name);
    }

    public static Localizer create(String name) {
        return createLocalizer(name);
    }
}
