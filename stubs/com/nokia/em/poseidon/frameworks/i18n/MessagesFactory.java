// Stand-in for the framework's messages factory.
package com.nokia.em.poseidon.frameworks.i18n;

public class MessagesFactory {
    private static final MessagesFactory INSTANCE = new MessagesFactory();

    public static MessagesFactory getInstance() {
        return INSTANCE;
    }

    public LocalizedMessages getMessages(Class<?> owner) {
        return new LocalizedMessages();
    }
}
