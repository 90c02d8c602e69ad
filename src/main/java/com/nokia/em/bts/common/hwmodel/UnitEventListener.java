/*
 * Extends BaseUnitListener with callbacks for a hardware unit being added, removed or lost.
 */
package com.nokia.em.bts.common.hwmodel;

public interface UnitEventListener  extends BaseUnitListener{
        void unitAdded(HWUnit unit);
        void unitRemoved(HWUnit unit);
        void unitLost(HWUnit unit);
}
