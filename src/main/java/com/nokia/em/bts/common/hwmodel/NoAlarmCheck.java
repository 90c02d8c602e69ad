/*
 * Passes only when clearedCount is zero; the raised count is never consulted.
 */
package com.nokia.em.bts.common.hwmodel;

class NoAlarmCheck extends HWValidator.AlarmCheck
{
    NoAlarmCheck(HWValidator validator) {
        validator.super();
    }
    
    @Override
    public boolean check() {
        return (clearedCount() == 0);
    }
}
