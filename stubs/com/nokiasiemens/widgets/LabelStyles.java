// Stand-in for the widget framework: the style ids of labels (setLabelType) and panels (setPanelType).
package com.nokiasiemens.widgets;

public final class LabelStyles {
    /** A label in the plain font. */
    public static final int PLAIN_LABEL = 0;
    public static final int LABEL = PLAIN_LABEL;
    public static final int FIELD = PLAIN_LABEL;

    /** A label in the bold font: column and section headers. */
    public static final int HEADER = 1;
    public static final int HEADER_TYPE = HEADER;
    public static final int LABEL_HEADING = HEADER;

    /** A label in a larger bold font: the title of a dialog or panel. */
    public static final int TITLE = 2;

    /** The content panel of a dialog or view. */
    public static final int MAIN_PANEL = 10;
    public static final int PANEL_CONTENT = MAIN_PANEL;
    public static final int CONTENT_PANEL = MAIN_PANEL;
    public static final int CONTENT = MAIN_PANEL;
    public static final int PANEL = MAIN_PANEL;
    public static final int PANEL_STYLE = MAIN_PANEL;

    /** A header panel: a light background above the content. */
    public static final int HEADER_PANEL = 11;

    /** The panel of a dialog's buttons. */
    public static final int BUTTON_PANEL = 12;
    public static final int PANEL_BUTTONS = BUTTON_PANEL;

    private LabelStyles() {
    }
}
