// Stand-in for the framework's alarm details view: a panel (made by createPanel) whose value labels show the
// alarm's id, source and time, and its description as the section value.
package com.nokia.em.poseidon.services.alarmsview;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JPanel;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokiasiemens.widgets.labels.TooltipLabel;

public class AlarmDetailsView {
    protected TooltipLabel firstValueLabel;
    protected TooltipLabel secondValueLabel;
    protected TooltipLabel thirdValueLabel;
    protected TooltipLabel sectionValueLabel;
    protected Component detailsTitleLabel;
    private final JPanel panel;
    private DateFormat dateFormat = DateFormat.getDateTimeInstance();

    /** Makes the panel; shows the given alarm, if any. */
    public AlarmDetailsView(Alarm alarm) {
        panel = createPanel();
        if (alarm != null) {
            showAlarm(alarm);
        }
    }

    protected JPanel createPanel() {
        return new JPanel();
    }

    public JPanel getPanel() {
        return panel;
    }

    public void showAlarm(Alarm alarm) {
        setText(firstValueLabel, alarm.getId());
        setText(secondValueLabel, alarm.getSource());
        setText(thirdValueLabel, dateFormat.format(new Date(alarm.getTime())));
        setText(sectionValueLabel, alarm.getDescription());
        panel.revalidate();
        panel.repaint();
    }

    public void clear() {
        setText(firstValueLabel, "");
        setText(secondValueLabel, "");
        setText(thirdValueLabel, "");
        setText(sectionValueLabel, "");
        panel.revalidate();
        panel.repaint();
    }

    private static void setText(TooltipLabel label, String text) {
        if (label != null) {
            label.setText(text == null ? "" : text);
        }
    }
}
