// Stand-in for the framework's message bundle factory: the same bundles as BundleFactory.
package com.nokia.em.poseidon.frameworks.i18n;

public class MessageBundleFactory {
    private static final MessageBundleFactory INSTANCE = new MessageBundleFactory();

    public static MessageBundleFactory getInstance() {
        return INSTANCE;
    }

    public MessageBundle getBundle(Class<?> owner) {
        return BundleFactory.getInstance().getBundle(owner);
    }
}
