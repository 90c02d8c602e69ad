package com.nokia.em.bts.common.util.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerBinding;
import com.nokia.em.poseidon.frameworks.mvc.CommissionView;
import com.nokia.em.poseidon.frameworks.mvc.MvcContainer;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokiasiemens.widgets.ContentPanel;

/**
 * Base of the program's dialogs.
 */
public abstract class BaseDialog extends JDialog implements CommissionView {
    private static final long serialVersionUID = 1L;

    /** Counters and checks that only steer the code off its normal path; they stay 0. */
    public static int counter = 0;
    public static int debugLevel = 0;
    public static final int DEBUG_CHECK = 0;
    public static int usageCount = 0;
    public static int toggleCount = 0;
    public static int flowCounter = 0;

    private final ContentPanel contentPanel = new ContentPanel();
    private final ContentPanel buttonPanel = new ContentPanel();
    protected final JButton closeButton = new JButton(UIManager.getString("InternalFrameTitlePane.closeButtonText"));
    private JButton[] extraButtons = new JButton[0];
    private JButton[] actionButtons = new JButton[0];
    private JButton[] buttons = new JButton[0];

    protected BaseDialog() {
        this(null, null);
    }

    /**
     * A dialog over the main window, owned by the container (its controller or view): the content panel above
     * the button row, whose close button and the window's close box go through {@link #cancel()}.
     */
    public BaseDialog(MvcContainer container, String id) {
        super(mainFrame());
        setName(id);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(6, 12, 12, 12));
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancel();
            }
        });
        initButtons();
    }

    /**
     * A dialog over the main window that is the view of its controller; the window's close box goes through
     * {@link #closeDialog()}.
     */
    public BaseDialog(MvcContainer controller, JFrame parent, String id) {
        this(controller, id);
        for (WindowListener l : getWindowListeners()) {
            removeWindowListener(l);
        }
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDialog();
            }
        });
    }

    /** Hook run by the controller once the dialog is built. */
    public void initialize() {
    }

    /** Closes the dialog: hides it. */
    public void closeDialog() {
        setVisible(false);
    }

    private static Frame mainFrame() {
        Object ui = PoseidonRuntime.getInstance().getService(UserInterface.class);
        return ui == null ? null : ((UserInterface) ui).getFrame();
    }

    /** The panel that holds the dialog's content. */
    public ContentPanel getContentPanel() {
        return contentPanel;
    }

    /** Lays out the button row: the extra buttons on the left, the action buttons, the buttons and close on the right. */
    protected void initButtons() {
        buttonPanel.removeAll();
        for (JButton b : extraButtons) {
            buttonPanel.add(b);
            buttonPanel.add(Box.createHorizontalStrut(6));
        }
        buttonPanel.add(Box.createHorizontalGlue());
        for (JButton b : actionButtons) {
            buttonPanel.add(b);
            buttonPanel.add(Box.createHorizontalStrut(6));
        }
        for (JButton b : buttons) {
            buttonPanel.add(b);
            buttonPanel.add(Box.createHorizontalStrut(6));
        }
        buttonPanel.add(closeButton);
        buttonPanel.revalidate();
    }

    protected void setButtons(JButton[] buttons) {
        this.buttons = buttons;
        initButtons();
    }

    protected void setActionButtons(JButton[] buttons) {
        this.actionButtons = buttons;
        initButtons();
    }

    protected void setExtraButtons(JButton[] buttons) {
        this.extraButtons = buttons;
        initButtons();
    }

    /** The text of a resource key in the dialog's own message bundle. */
    protected String getResourceText(String key) {
        return BundleFactory.getInstance().getBundle(getClass()).getString(key);
    }

    /** The dialog's help button (for the focus order and the enabled state of the dialog's controls). */
    protected final JButton helpButton = new JButton();

    /** The text of a resource key in the dialog's own message bundle (as {@link #getResourceText(String)}). */
    protected String getText(String key) {
        return getResourceText(key);
    }

    /** The panel of the button row. */
    public ContentPanel getButtonPanel() {
        return buttonPanel;
    }

    /** Whether the dialog may be closed now. */
    public boolean isCloseable() {
        return true;
    }

    /** Sets the texts of the named buttons and labels below the root from the dialog's message bundle. */
    protected void localize(Container root) {
        Localizer localizer = LocalizerFactory.createLocalizer(getName());
        localizer.setResourceBundle(BundleFactory.getInstance().getBundle(getClass()));
        localizer.localize(new SwingLocalizerBinding(root));
    }

    /** Close button or close box: hands on to {@link #onClose()}. */
    protected void cancel() {
        onClose();
    }

    /** Closing the dialog: hands on to {@link #onCancel()}. */
    protected void onClose() {
        onCancel();
    }

    /** Hides the dialog. */
    protected void onCancel() {
        setVisible(false);
    }
}
