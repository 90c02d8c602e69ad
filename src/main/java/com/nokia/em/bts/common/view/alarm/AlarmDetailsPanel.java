/*
 * Shows an alarm's details in a Swing panel laid out with GridBagLayout rows. createPanel builds a
 * title, three name/value rows, a section title with its value, and an empty nested detailsPanel
 * at the bottom. showAlarm and clear both empty detailsPanel before delegating to
 * AlarmDetailsView. For a DetailedAlarm, updateDetails refills it with either one wrapped text
 * block or one row per shown detail key. Captions come from a MessageBundle looked up by entries
 * of the strings table; the static initializer fills that table and then sets messages, so both
 * exist before any instance is made.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.module.ModuleUtils;
import com.nokia.em.bts.common.util.ui.BaseDialog;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.BundleFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.services.alarmsview.AlarmDetailsView;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokiasiemens.widgets.LabelStyles;
import com.nokiasiemens.widgets.labels.StyledLabel;
import com.nokiasiemens.widgets.labels.TooltipLabel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class AlarmDetailsPanel extends AlarmDetailsView {

    /**
     * Resolved through BundleFactory in the last step of the static initializer; every caption,
     * including each detail-key label, is looked up here.
     */
    private static final MessageBundle messages;
    /**
     * Nested panel that holds the alarm-specific rows. It is created in createPanel and emptied by
     * updateDetails, showAlarm and clear, so it must exist before any of those run.
     */
    protected JPanel detailsPanel;

    public AlarmDetailsPanel() {
        // Passes null to AlarmDetailsView; no other setup happens in this constructor.
        super(null);
    }

    protected JPanel createPanel() {
        // Debug flag captured at entry; it is used only to bump BaseDialog.usageCount once the
        // panel is built.
        boolean flag = AlarmPanel.debug;
        JPanel panel = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        panel.setLayout(layout);
        // One constraints object is reused for every cell, so each add inherits any field not
        // reset before it; for example, the NORTHWEST anchor set below applies to every row.
        com.nokiasiemens.widgets.layout.GridConstraints constraints = new com.nokiasiemens.widgets.layout.GridConstraints();
        panel.putClientProperty(strings[2], false);
        Component component = new StyledLabel();
        StyledLabel label = (StyledLabel) component;
        label.setLabelType(LabelStyles.TITLE);
        label.setText(messages.getString(strings[6]));
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        // The top title gets 12 pixels of padding on the top, left and bottom, and none on the
        // right.
        constraints.insets = new Insets(12, 12, 12, 0);
        panel.add(component, constraints);
        component = new StyledLabel();
        label = (StyledLabel) component;
        label.setLabelType(LabelStyles.FIELD);
        label.setText(messages.getString(strings[3]));
        constraints.nextRow();
        // Name labels use weightx 0 and value labels use 1, so GridBagLayout gives all extra width
        // to the value column.
        constraints.weightx = 0.0;
        constraints.insets = new Insets(0, 12, 0, 0);
        panel.add(component, constraints);
        // Stored in the inherited field rather than a local, replacing any label left by an
        // earlier createPanel call.
        firstValueLabel = new TooltipLabel();
        firstValueLabel.setAutoTooltipEnabled(true);
        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // Value cells have a 5-pixel gap after the name and 12 pixels at the right edge, with
        // HORIZONTAL fill so the text stretches with the panel.
        constraints.insets = new Insets(0, 5, 0, 12);
        panel.add(firstValueLabel, constraints);
        component = new StyledLabel();
        label = (StyledLabel) component;
        label.setLabelType(LabelStyles.FIELD);
        label.setText(messages.getString(strings[1]));
        constraints.nextRow();
        constraints.weightx = 0.0;
        // fill must go back to NONE here because the value cell above left it HORIZONTAL.
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(0, 12, 0, 0);
        panel.add(component, constraints);
        secondValueLabel = new TooltipLabel();
        secondValueLabel.setAutoTooltipEnabled(true);
        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0, 12);
        panel.add(secondValueLabel, constraints);
        component = new StyledLabel();
        label = (StyledLabel) component;
        label.setLabelType(LabelStyles.FIELD);
        label.setText(messages.getString(strings[5]));
        constraints.nextRow();
        constraints.weightx = 0.0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(0, 12, 0, 0);
        panel.add(component, constraints);
        thirdValueLabel = new TooltipLabel();
        thirdValueLabel.setAutoTooltipEnabled(true);
        constraints.nextColumn();
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 5, 0, 12);
        panel.add(thirdValueLabel, constraints);
        component = new StyledLabel();
        label = (StyledLabel) component;
        label.setLabelType(LabelStyles.TITLE);
        constraints.insets = new Insets(12, 12, 0, 0);
        // The section title spans both columns. Because fill and weightx are not reset, it keeps
        // HORIZONTAL fill and weightx 1.0 from the third value cell, and gridwidth 2 stays in
        // effect for the rows below.
        constraints.gridwidth = 2;
        label.setText(messages.getString(strings[0]));
        constraints.nextRow();
        panel.add(component, constraints);
        sectionValueLabel = new TooltipLabel();
        sectionValueLabel.setAutoTooltipEnabled(true);
        constraints.nextRow();
        constraints.weightx = 1.0;
        // The section value keeps gridwidth 2 and HORIZONTAL fill, and is indented 9 pixels
        // instead of 12.
        constraints.insets = new Insets(0, 9, 0, 12);
        panel.add(sectionValueLabel, constraints);
        // Zero insets let detailsPanel set its own padding; every row it gets in updateDetails
        // starts at a left inset of 12.
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.gridwidth = 2;
        constraints.nextRow();
        detailsPanel = new JPanel();
        layout = new GridBagLayout();
        detailsPanel.setLayout(layout);
        detailsPanel.putClientProperty(strings[4], false);
        panel.add(detailsPanel, constraints);
        // Debug only: adds one to the shared BaseDialog.usageCount.
        if (flag) {
            int count = BaseDialog.usageCount;
            count++;
            BaseDialog.usageCount = count;
        }
        return panel;
    }

    protected void updateDetails(Alarm alarm) {
        boolean debug = AlarmPanel.debug;
        // Emptied before anything else, so an alarm whose hasDetails is false leaves the section
        // blank instead of showing the previous alarm's rows.
        detailsPanel.removeAll();
        // Precondition: alarm must be a DetailedAlarm, or this cast throws ClassCastException;
        // showAlarm checks this before calling.
        DetailedAlarm detail = (DetailedAlarm) alarm;
        if (!detail.hasDetails()) {
            return;
        }
        com.nokiasiemens.widgets.layout.GridConstraints constraints = new com.nokiasiemens.widgets.layout.GridConstraints();
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        // The details title spans two columns and is the first row of every refill that gets past
        // the hasDetails check.
        detailsTitleLabel = StyledLabel.createTitleLabel(messages.getString(strings[8]));
        constraints.insets = new Insets(12, 12, 0, 0);
        constraints.gridwidth = 2;
        detailsPanel.add(detailsTitleLabel, constraints);
        // A non-null details text takes precedence: it is shown as one label and the per-key rows
        // are skipped.
        String text = detail.getDetailsText();
        if (text != null) {
            // The text is passed through TextUtils.wrap with 50 before display, and weightx 1.0
            // lets this label take the full width.
            Component component = StyledLabel.createValueLabel(TextUtils.wrap(text, 50));
            constraints.nextRow();
            constraints.weightx = 1.0;
            constraints.insets = new Insets(0, 12, 0, 12);
            detailsPanel.add(component, constraints);
            return;
        }
        // Otherwise, one row is added for each key from getDetailKeys, in the order they are
        // returned.
        for (String element : detail.getDetailKeys()) {
            String value = detail.getDetailValue(element);
            // Rows are added only for non-null values, and a key/value pair accepted by
            // ModuleUtils.matchesPair is hidden unless debug is on. For example, with debug off,
            // both a key with a null value and a matching pair are skipped.
            if (value != null && (!ModuleUtils.matchesPair(element, value) || debug)) {
                // The key is used as the message key for its caption and also becomes the
                // component name.
                Component component = StyledLabel.createNameLabel(messages.getString(element) + ""); // $NON-NLS-1$
                component.setName(element);
                constraints.nextRow();
                // gridwidth is reset to 1 because the title row left it at 2.
                constraints.gridwidth = 1;
                constraints.weightx = 0.0;
                constraints.fill = GridBagConstraints.NONE;
                constraints.insets = new Insets(0, 12, 2, 0);
                detailsPanel.add(component, constraints);
                constraints.nextColumn();
                constraints.gridwidth = 1;
                constraints.weightx = 1.0;
                constraints.fill = GridBagConstraints.HORIZONTAL;
                constraints.insets = new Insets(0, 12, 2, 0);
                component = StyledLabel.createValueLabel(TextUtils.wrap(value, 50));
                detailsPanel.add(component, constraints);
                // value is already known to be non-null here, so only the empty test decides the
                // outcome. A non-empty value gets a third cell with the strings[7] caption; an
                // empty one gets only the name and value cells.
                if (value != null) {
                    if (!"".equals(value)) {
                        constraints.nextColumn();
                        constraints.gridwidth = 1;
                        constraints.weightx = 1.0;
                        constraints.fill = GridBagConstraints.HORIZONTAL;
                        constraints.insets = new Insets(0, 7, 2, 0);
                        component = StyledLabel.createValueLabel(strings[7]);
                        detailsPanel.add(component, constraints);
                    }
                }
                // With debug on, the loop ends after the first row it adds, so at most one detail
                // row is shown.
                if (debug) {
                    break;
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.nokia.em.poseidon.services.alarmsview.AlarmDetailsView#showAlarm(com.nokia.em.poseidon.frameworks.alarm.Alarm)
     */
    @Override
    public void showAlarm(Alarm alarm) {
        // Only DetailedAlarm instances reach updateDetails; any other alarm, including null, just
        // empties detailsPanel.
        if (alarm instanceof DetailedAlarm) {
            updateDetails(alarm);
        } else {
            detailsPanel.removeAll();
        }
        // The base view is updated after the details rows are rebuilt.
        super.showAlarm(alarm);
    }

    @Override
    public void clear() {
        // detailsPanel is emptied before the base view clears its own state.
        detailsPanel.removeAll();
        super.clear();
    }

    /**
     * Caption and message keys indexed 0 to 8; assigned only in the final pass of the static
     * initializer, together with messages.
     */
    private static final String[] strings;

    static {
        // Fills the nine slots one per pass of the loop below. Each pass turns tempStr into a char
        // array, XORs its characters with a key picked by position modulo 5, interns the result
        // and stores it at index.
        String[] values = new String[9];
        String[] values0 = values;
        int index = 0;
        String tempStr = "";
        int nextId = -1;
        decode: while (true) {
            int cacheId = nextId;
            char[] charArray = tempStr.toCharArray();
            int length = charArray.length;
            int j = 0;
            int k = length;
            boolean flag = length <= 1;
            while (true) {
                if (flag) {
                    int pos = j;
                    while (pos < length) {
                        char ch = charArray[pos];
                        int key;
                        switch (j % 5) {
                            case 0:
                                key = 102;
                                break;
                            case 1:
                                key = 1;
                                break;
                            case 2:
                                key = 1;
                                break;
                            case 3:
                                key = 7;
                                break;
                            default:
                                key = 52;
                                break;
                        }
                        charArray[pos] = (char) (ch ^ key);
                        j++;
                        if (k != 0) {
                            break;
                        }
                        pos = k;
                    }
                    flag = false;
                    continue;
                }
                if (k <= j) {
                    String decoded = new String(charArray).intern();
                    // The pass id starts at -1, so the default case writes slot 0 and sets id 0.
                    // Ids 0 to 6 each write the next slot and advance, so id 0 writes slot 1, up
                    // to id 6 writing slot 7.
                    switch (cacheId) {
                        case 0:
                            values0[index] = decoded;
                            values0 = values;
                            index = 2;
                            tempStr = "";
                            nextId = 1;
                            continue decode;
                        case 1:
                            values0[index] = decoded;
                            values0 = values;
                            index = 3;
                            tempStr = "";
                            nextId = 2;
                            continue decode;
                        case 2:
                            values0[index] = decoded;
                            values0 = values;
                            index = 4;
                            tempStr = "";
                            nextId = 3;
                            continue decode;
                        case 3:
                            values0[index] = decoded;
                            values0 = values;
                            index = 5;
                            tempStr = "";
                            nextId = 4;
                            continue decode;
                        case 4:
                            values0[index] = decoded;
                            values0 = values;
                            index = 6;
                            tempStr = "";
                            nextId = 5;
                            continue decode;
                        case 5:
                            values0[index] = decoded;
                            values0 = values;
                            index = 7;
                            tempStr = "";
                            nextId = 6;
                            continue decode;
                        case 6:
                            values0[index] = decoded;
                            values0 = values;
                            index = 8;
                            tempStr = "";
                            nextId = 7;
                            continue decode;
                        case 7:
                            values0[index] = decoded;
                            // Id 7 writes slot 8, and only then are strings and messages assigned,
                            // so each final field is set exactly once, when the loop exits.
                            strings = values;
                            messages = BundleFactory.getInstance().getMessageBundle(AlarmDetailsPanel.class);
                            break decode;
                        default:
                            values0[index] = decoded;
                            values0 = values;
                            index = 1;
                            tempStr = "";
                            nextId = 0;
                            continue decode;
                    }
                }
                flag = true;
            }
        }
    }
}
