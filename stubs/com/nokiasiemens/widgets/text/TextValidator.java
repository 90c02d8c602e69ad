// Stand-in for the widget framework: checks the text of a field; registered in the field's listener list.
package com.nokiasiemens.widgets.text;

import java.util.EventListener;

public interface TextValidator extends EventListener {

    boolean isValid(String text);
}
