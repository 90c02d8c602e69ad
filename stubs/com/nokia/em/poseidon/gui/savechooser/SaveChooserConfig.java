// Stand-in for the framework's save-chooser configuration: the save-chooser model under its other name.
package com.nokia.em.poseidon.gui.savechooser;

public class SaveChooserConfig extends SaveChooserModel {
}
