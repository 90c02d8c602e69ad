// Stand-in for the widget framework: a label that, when auto tooltips are on, shows its full text as a tooltip while the text is cut off.
package com.nokiasiemens.widgets.labels;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.ToolTipManager;

public class TooltipLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    private boolean autoTooltip;

    public TooltipLabel() {
        super();
    }

    public void setAutoTooltipEnabled(boolean enabled) {
        autoTooltip = enabled;
        if (enabled) {
            ToolTipManager.sharedInstance().registerComponent(this);
        } else if (getToolTipText() == null) {
            ToolTipManager.sharedInstance().unregisterComponent(this);
        }
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        String text = getText();
        if (autoTooltip && text != null && text.length() > 0 && getPreferredSize().width > getWidth()) {
            return text;
        }
        return super.getToolTipText(event);
    }
}
