/*
 * Alarm check that passes only when at least one raise and no clear have been counted.
 */
package com.nokia.em.bts.common.hwmodel;

class AlarmRaisedNotClearedAltCheck 
extends HWValidator.AlarmCheck {
    
    AlarmRaisedNotClearedAltCheck(HWValidator validator) {
        validator.super();
    }
    
    @Override
    public boolean check() {
        return (raisedCount() > 0 && clearedCount()==0);   
    }
}
