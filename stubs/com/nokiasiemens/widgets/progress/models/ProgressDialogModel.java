// Stand-in for the widget framework: the settings of a progress window (title, message, closable, centred).
package com.nokiasiemens.widgets.progress.models;

public class ProgressDialogModel {
    private String title = "";
    private String message = "";
    private boolean closable = true;
    private boolean centered;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message == null ? "" : message;
    }

    public boolean isClosable() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public boolean isCentered() {
        return centered;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }
}
