/*
 * Alarm check that passes whenever no clear has been counted, however many raises there were.
 */
package com.nokia.em.bts.common.hwmodel;

class NoAlarmAltCheck 
extends HWValidator.AlarmCheck {
    
    NoAlarmAltCheck(HWValidator validator) {
        validator.super();
    }
    
    @Override
    public boolean check() {
        return (clearedCount()==0);
    }
    
}
