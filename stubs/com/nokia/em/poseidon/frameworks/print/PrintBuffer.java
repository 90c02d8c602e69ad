// Stand-in for the framework's print buffer: a header or footer block of spacers and texts.
package com.nokia.em.poseidon.frameworks.print;

public class PrintBuffer extends PrintSection {

    public PrintBuffer(PrintDocument document) {
        super(document);
    }

    public void addSpacer(PrintSpacer spacer) {
        add(spacer);
    }

    public void addText(PrintText text) {
        add(text);
    }
}
