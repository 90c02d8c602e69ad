// Stand-in for the widget framework: a validator of a field's text, found in the field's listener list.
package com.nokiasiemens.widgets.text;

import java.util.EventListener;

public interface TextValidator extends EventListener {
}
