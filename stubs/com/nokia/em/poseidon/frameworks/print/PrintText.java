// Stand-in for the framework's print text: a paragraph with text attributes (font weight and the like).
package com.nokia.em.poseidon.frameworks.print;

import java.util.HashMap;
import java.util.Map;

public class PrintText {
    private final String text;
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    public PrintText(String text, PrintDocument document) {
        this.text = text;
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public String getText() {
        return text;
    }
}
