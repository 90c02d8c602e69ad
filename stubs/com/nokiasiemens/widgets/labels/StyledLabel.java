// Stand-in for the widget framework: a label whose font follows its style (plain, header or title).
package com.nokiasiemens.widgets.labels;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.UIManager;

import com.nokiasiemens.widgets.LabelStyles;

public class StyledLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    private int labelType = LabelStyles.PLAIN_LABEL;

    public StyledLabel() {
        super();
    }

    public StyledLabel(String text) {
        super(text);
    }

    public static StyledLabel create(String text) {
        return new StyledLabel(text);
    }

    public static StyledLabel createBold(String text) {
        return withType(text, LabelStyles.HEADER);
    }

    public static StyledLabel createTitleLabel(String text) {
        return withType(text, LabelStyles.TITLE);
    }

    public static StyledLabel createNameLabel(String text) {
        return withType(text, LabelStyles.HEADER);
    }

    public static StyledLabel createValueLabel(String text) {
        return withType(text, LabelStyles.PLAIN_LABEL);
    }

    private static StyledLabel withType(String text, int type) {
        StyledLabel label = new StyledLabel(text);
        label.setLabelType(type);
        return label;
    }

    public void setLabelType(int type) {
        labelType = type;
        Font base = UIManager.getFont("Label.font");
        if (base == null) {
            base = getFont();
        }
        if (type == LabelStyles.TITLE) {
            setFont(base.deriveFont(Font.BOLD, base.getSize2D() + 2f));
        } else if (type == LabelStyles.HEADER) {
            setFont(base.deriveFont(Font.BOLD));
        } else {
            setFont(base.deriveFont(Font.PLAIN));
        }
    }
}
