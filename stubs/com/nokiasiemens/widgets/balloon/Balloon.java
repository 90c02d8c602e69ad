// Stand-in for the widget framework: a small tooltip-like window with a title and a message, shown below its anchor component until closed or clicked.
package com.nokiasiemens.widgets.balloon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Balloon {
    /** Balloon types: the icon shown next to the title. */
    public static final int ERROR = 0;
    public static final int WARNING = 1;
    public static final int INFO = 2;

    /** Positions: below or above the anchor. */
    public static final int BELOW = 0;
    public static final int ABOVE = 1;

    private final Component anchor;
    private final Component owner;
    private final String title;
    private final String message;
    private final int type;
    private final int position;
    private JWindow window;

    /** A balloon of the given type below the anchor: message first, then title. */
    public Balloon(Component anchor, Component owner, String message, String title, int type) {
        this(anchor, owner, title, message, type, BELOW);
    }

    /** A balloon of the given type and position: title first, then message. */
    public Balloon(Component anchor, Component owner, String title, String message, int type, int position) {
        this.anchor = anchor;
        this.owner = owner;
        this.title = title;
        this.message = message;
        this.type = type;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    /** Shows the balloon (on the event thread). */
    public void display() {
        if (SwingUtilities.isEventDispatchThread()) {
            show();
        } else {
            SwingUtilities.invokeLater(this::show);
        }
    }

    public void open() {
        display();
    }

    public void showBalloon() {
        display();
    }

    /** Hides the balloon and frees its window (on the event thread). */
    public void close() {
        if (SwingUtilities.isEventDispatchThread()) {
            hide();
        } else {
            SwingUtilities.invokeLater(this::hide);
        }
    }

    public void hideBalloon() {
        close();
    }

    public void dispose() {
        close();
    }

    private void show() {
        hide();
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        Component base = anchor != null && anchor.isShowing() ? anchor : owner;
        if (base == null || !base.isShowing()) {
            return;
        }
        Window parent = base instanceof Window ? (Window) base : SwingUtilities.getWindowAncestor(base);
        window = new JWindow(parent);
        window.setFocusableWindowState(false);
        window.getContentPane().add(createContent());
        window.pack();
        Point at = base.getLocationOnScreen();
        if (position == ABOVE) {
            at.translate(0, -window.getHeight());
        } else {
            at.translate(0, base.getHeight());
        }
        window.setLocation(at);
        window.setVisible(true);
    }

    private void hide() {
        if (window != null) {
            window.setVisible(false);
            window.dispose();
            window = null;
        }
    }

    private JPanel createContent() {
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        Color background = UIManager.getColor("ToolTip.background");
        Color foreground = UIManager.getColor("ToolTip.foreground");
        panel.setBackground(background != null ? background : new Color(255, 255, 225));
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(foreground != null ? foreground : Color.DARK_GRAY),
                BorderFactory.createEmptyBorder(6, 8, 6, 8)));
        if (title != null && title.length() > 0) {
            JLabel titleLabel = new JLabel(title, icon(), JLabel.LEADING);
            titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
            panel.add(titleLabel, BorderLayout.NORTH);
        }
        JLabel messageLabel = new JLabel(message == null ? "" : "<html>" + escape(message).replace("\n", "<br>") + "</html>");
        panel.add(messageLabel, BorderLayout.CENTER);
        panel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                close();
            }
        });
        return panel;
    }

    private Icon icon() {
        switch (type) {
        case ERROR:
            return UIManager.getIcon("OptionPane.errorIcon");
        case WARNING:
            return UIManager.getIcon("OptionPane.warningIcon");
        default:
            return UIManager.getIcon("OptionPane.informationIcon");
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
