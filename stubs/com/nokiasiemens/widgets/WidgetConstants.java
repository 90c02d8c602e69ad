// Stand-in for the widget framework: style ids under their older names.
package com.nokiasiemens.widgets;

public final class WidgetConstants {
    public static final int PANEL_STYLE = LabelStyles.MAIN_PANEL;
    public static final int TITLE_LABEL_TYPE = LabelStyles.HEADER;
    public static final int STATUS_LABEL_TYPE = LabelStyles.PLAIN_LABEL;

    private WidgetConstants() {
    }
}
