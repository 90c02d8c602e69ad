// Stand-in for the framework's bundle factory: one message bundle per class.
package com.nokia.em.poseidon.frameworks.i18n;

import java.util.HashMap;
import java.util.Map;

public class BundleFactory {
    private static final BundleFactory INSTANCE = new BundleFactory();
    private final Map<Class<?>, MessageBundle> bundles = new HashMap<Class<?>, MessageBundle>();

    public static BundleFactory getInstance() {
        return INSTANCE;
    }

    public MessageBundle getBundle() {
        return getBundle(BundleFactory.class);
    }

    public synchronized MessageBundle getBundle(Class<?> owner) {
        MessageBundle bundle = bundles.get(owner);
        if (bundle == null) {
            bundle = new MessageBundle();
            bundles.put(owner, bundle);
        }
        return bundle;
    }

    public MessageBundle getMessageBundle(Class<?> owner) {
        return getBundle(owner);
    }
}
