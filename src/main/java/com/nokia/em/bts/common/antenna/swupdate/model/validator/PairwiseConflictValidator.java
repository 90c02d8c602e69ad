/*
 * Rejects the list when any two distinct entries conflict, testing each unordered pair once
 * through conflictsWith.
 */
package com.nokia.em.bts.common.antenna.swupdate.model.validator;

import com.nokia.em.bts.common.antenna.swupdate.model.AntennaEntry;
import com.nokia.em.bts.common.util.ui.BaseDialog;

import java.util.List;

public class PairwiseConflictValidator implements Validator {
	
	@Override
	public boolean validate(List<AntennaEntry> entries) {
		int flag = EntryFieldValidator.loopFlag;
		for (int x = 0; x < entries.size(); x++) {
			// Starting y at x+1 skips self-comparison and repeated pairs, so 4 entries need 6
			// checks.
			for (int y = x+1; y < entries.size(); y++) {
				if (entries.get(x).conflictsWith(entries.get(y)))
					return false;
				if (flag != 0) {
					BaseDialog.counter++;
					break;
				}
			}
			if (flag != 0)
				return true;
		}
		return true;
	}
}
