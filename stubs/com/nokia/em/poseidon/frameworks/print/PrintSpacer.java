// Stand-in for the framework's print spacer: empty space (left, top, right, bottom, in lines).
package com.nokia.em.poseidon.frameworks.print;

public class PrintSpacer {
    private final double top;
    private final double bottom;

    public PrintSpacer(double left, double top, double right, double bottom, PrintDocument document) {
        this.top = top;
        this.bottom = bottom;
    }

    /** The empty lines it takes. */
    public int getLines() {
        return (int) Math.round(top + bottom);
    }
}
