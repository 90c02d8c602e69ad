// Stand-in for the widget framework: told each time the text of a PTextField changes.
package com.nokiasiemens.widgets.text;

import java.util.EventListener;

public interface InputListener extends EventListener {

    void inputChanged(PTextField field);
}
