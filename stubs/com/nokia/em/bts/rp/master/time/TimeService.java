// Stand-in for the platform's time service type.
package com.nokia.em.bts.rp.master.time;

public interface TimeService {
}
