// Stand-in for the framework's localized messages: with no translation resources, a key is its own text.
package com.nokia.em.poseidon.frameworks.i18n;

public class LocalizedMessages {

    public String getString(String key) {
        return key;
    }
}
