package com.nokia.em.bts.common.antenna;

import javax.swing.JPanel;

import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.mvc.MvcContainer;

/**
 * A page of the antenna tilt wizard: its title, its texts and the wizard dialog that its messages open over.
 */
public class AntennaBasePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /** The wizard dialog, the owner of the page's balloons. */
    protected final AntennaModel parentComponent;

    private final MessageBundle bundle;
    private String title = "";

    public AntennaBasePanel(MvcContainer container, AntennaModel model) {
        this.parentComponent = model;
        this.bundle = BundleFactory.getInstance().getBundle(getClass());
    }

    /** The text of a resource key. */
    protected String getString(String key) {
        return bundle.getString(key);
    }

    /** The mnemonic of a resource key (0 for none). */
    protected int getMnemonic(String key) {
        return bundle.getMnemonic(key);
    }

    /** The title that the wizard shows over the page. */
    protected void setTitle(String title) {
        this.title = title;
    }

    protected String getTitle() {
        return title;
    }
}
