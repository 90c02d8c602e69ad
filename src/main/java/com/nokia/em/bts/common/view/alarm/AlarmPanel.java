package com.nokia.em.bts.common.view.alarm;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.component.module.ModuleUtils;
import com.nokia.em.bts.common.core.AppFlags;
import com.nokia.em.bts.common.factory.ViewRegistry;
import com.nokia.em.bts.common.hwmodel.AlarmCondition;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWValidator;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.rp.master.alarm.MasterAlarm;
import com.nokia.em.bts.rp.master.alarm.MasterAlarmListener;
import com.nokia.em.bts.rp.master.connection.ConnectionManager;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.alarm.AlarmService;

/**
 * The alarms of the main window: the alarm list and the details of the selected alarm. It takes the station's
 * master alarms and raises, clears or removes them in the alarm service.
 */
public class AlarmPanel extends JPanel {
    /** Steers the code off its normal path; stays false. */
    static boolean debug = false;
    static final Logger LOG = Logger.getLogger(AlarmPanel.class);

    final AlarmService alarmService;
    final AlarmView alarmView;
    final AlarmDetailsPanel detailsPanel = new AlarmDetailsPanel();
    /** The alarms raised and not removed, by id. */
    private final Map<String, Alarm> alarms = new ConcurrentHashMap<String, Alarm>();

    public AlarmPanel() {
        super(new BorderLayout());
        AlarmService service = (AlarmService) PoseidonRuntime.getInstance().getService(AlarmService.class);
        alarmService = service != null ? service : new AlarmService();
        alarmView = new AlarmView(alarmService);
        BaseView.setAlarmView(alarmView);
        alarmView.addPropertyChangeListener("selectedAlarm", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getNewValue() == null) {
                    detailsPanel.clear();
                } else {
                    detailsPanel.showAlarm((Alarm) e.getNewValue());
                }
            }
        });
        alarmView.addPropertyChangeListener("selectedSource", new ShowSourceListener(this));
        add(alarmView, BorderLayout.CENTER);
        add(detailsPanel.getPanel(), BorderLayout.EAST);
    }

    /** Takes the alarms of the connection's station, if any: each is processed by a LoggedAlarmTask. */
    public void connect(ConnectionManager connection) {
        if (connection != null && connection.getStation() != null) {
            connection.getStation().addAlarmListener(new MasterAlarmListener() {
                @Override
                public void alarmReceived(MasterAlarm alarm) {
                    AppFlags.getScheduler().schedule(new LoggedAlarmTask(AlarmPanel.this, alarm));
                }
            });
        }
    }

    /** Whether the selected alarm has a source of this view that "Show source" can go to. */
    boolean hasSource() {
        return ModuleUtils.isOwnAlarm(alarmView.getSelectedAlarm());
    }

    /**
     * Makes an alarm of the master alarm, with the text of its id, and posts its raise, clear or removal to the
     * event thread; the HW validator gets a condition for each alarm raised, until it is removed.
     */
    static void processAlarm(AlarmPanel panel, MasterAlarm master) {
        String text = AlarmTextFormatter.formatAlarm(master);
        HWValidator validator = ((BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class)).getValidator();
        Alarm alarm = panel.alarms.get(master.getId());
        switch (master.getState()) {
            case RAISED:
                if (alarm == null) {
                    alarm = master.getDetailsText() != null || !master.getDetails().isEmpty()
                            ? new DetailedAlarm(master.getId(), master.getSource(), ViewRegistry.getViewId(),
                                    master.getDetailsText(), master.getDetails())
                            : new Alarm(master.getId(), master.getSource(), ViewRegistry.getViewId());
                    alarm.setDescription(text);
                    alarm.setTime(master.getTime());
                    panel.alarms.put(master.getId(), alarm);
                    validator.addCondition(new AlarmCondition(alarm));
                }
                SwingUtilities.invokeLater(new RaiseAlarmTask(panel, alarm));
                break;
            case CLEARED:
                if (alarm != null) {
                    SwingUtilities.invokeLater(new ClearAlarmTask(panel, alarm));
                }
                break;
            default:
                if (alarm != null) {
                    panel.alarms.remove(master.getId());
                    validator.removeCondition(validator.findCondition(master.getId()));
                    SwingUtilities.invokeLater(new RemoveAlarmTask(panel, alarm));
                }
                break;
        }
    }

    /** The text of the alarm. */
    static String describeAlarm(AlarmPanel panel, Alarm alarm) {
        return ModuleUtils.stripMarkers(alarm.getDescription());
    }

    /** The detail of the alarm: its text, source, time and whether it is raised (active) or cleared. */
    static Object buildAlarmDetail(AlarmPanel panel, Alarm alarm, boolean active) {
        return describeAlarm(panel, alarm) + " | " + alarm.getSource() + " | " + panel.alarmView.formatTime(alarm)
                + " | " + (active ? "Raised" : "Cleared");
    }
}
