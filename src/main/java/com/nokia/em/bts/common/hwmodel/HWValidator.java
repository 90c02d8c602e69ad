package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a condition for each alarm of the HW that is raised and not removed, and counts the raised and the
 * cleared ones for its alarm checks.
 */
public class HWValidator implements ConditionRegistry {
    private final List<AlarmCondition> conditions = new CopyOnWriteArrayList<AlarmCondition>();

    @Override
    public void addCondition(AlarmCondition ac) {
        conditions.add(ac);
    }

    @Override
    public void removeCondition(AlarmCondition ac) {
        conditions.remove(ac);
    }

    @Override
    public List<AlarmCondition> getConditions() {
        return new ArrayList<AlarmCondition>(conditions);
    }

    /** The condition of the alarm with the given id. */
    @Override
    public AlarmCondition findCondition(String conditionName) {
        for (AlarmCondition ac : conditions) {
            if (ac.getAlarm().getId().equals(conditionName)) {
                return ac;
            }
        }
        return null;
    }

    @Override
    public boolean hasCondition(String conditionName) {
        return findCondition(conditionName) != null;
    }

    /** A check of the HW that answers from the counts of raised and cleared alarms. */
    public abstract class AlarmCheck {

        public abstract boolean check();

        protected int raisedCount() {
            int count = 0;
            for (AlarmCondition ac : conditions) {
                if (ac.hasAlarm()) {
                    count++;
                }
            }
            return count;
        }

        protected int clearedCount() {
            return conditions.size() - raisedCount();
        }
    }
}
