/*
 * Common contract for checks that accept or reject a whole list of antenna entries.
 */
package com.nokia.em.bts.common.antenna.swupdate.model.validator;

import com.nokia.em.bts.common.antenna.swupdate.model.AntennaEntry;

import java.util.List;

public interface Validator {
	
	public boolean validate(List<AntennaEntry> antennaEntries);
}
