// Stand-in for the framework's print section: a group of spacers and texts printed one below the other.
package com.nokia.em.poseidon.frameworks.print;

import java.util.ArrayList;
import java.util.List;

public class PrintSection {
    private final List<Object> elements = new ArrayList<Object>();

    public PrintSection(PrintDocument document) {
    }

    public void add(PrintSpacer spacer) {
        elements.add(spacer);
    }

    public void add(PrintText text) {
        elements.add(text);
    }

    public List<Object> getElements() {
        return elements;
    }
}
