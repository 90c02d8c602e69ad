// Stand-in for the widget framework: told when the user cancels a progress window.
package com.nokiasiemens.widgets.progress;

import java.util.EventListener;

public interface ProgressWindowListener extends EventListener {

    void cancelled();
}
