package com.nokia.em.bts.common.hwmodel;

import java.util.List;

public interface ConditionRegistry {

    //adds one condition
    void addCondition(AlarmCondition ac);
    //removes one condition
    void removeCondition(AlarmCondition ac);
    //returns all the conditions
    List<AlarmCondition> getConditions();
    //finds the condition by the name
    AlarmCondition findCondition(String conditionName);
    boolean hasCondition(String conditionName);    
}
