package com.nokia.em.bts.common.hwmodel;

class AlarmRaisedNotClearedCheck
extends HWValidator.AlarmCheck {

    AlarmRaisedNotClearedCheck(HWValidator validator) {
        // validator.super() makes the given HWValidator the enclosing instance that the inner
        // AlarmCheck class requires.
        validator.super();
    }
    
    @Override
    public boolean check() {
        return (raisedCount() > 0 && clearedCount() == 0);
    }
}
