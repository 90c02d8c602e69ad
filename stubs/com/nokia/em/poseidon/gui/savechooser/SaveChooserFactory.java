// Stand-in for the framework's save-chooser factory.
package com.nokia.em.poseidon.gui.savechooser;

public final class SaveChooserFactory {

    private SaveChooserFactory() {
    }

    public static SaveChooser create(SaveChooserModel model) {
        return new SaveChooser(model);
    }
}
