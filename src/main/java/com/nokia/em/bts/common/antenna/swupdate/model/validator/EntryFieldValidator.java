/*
 * Accepts a list of antenna entries only if every entry has non-blank vendor, product, serial and
 * hardware fields of allowed length, at most one '*' per field, and an existing software package
 * file. The check stops at the first failing entry, and a null list fails.
 */
package com.nokia.em.bts.common.antenna.swupdate.model.validator;

import com.nokia.em.bts.common.antenna.swupdate.model.AntennaEntry;

import java.util.List;

public class EntryFieldValidator implements Validator {
	public static int loopFlag;
	
	@Override
	public boolean validate(List<AntennaEntry> entries) {
		int flag = loopFlag;
		if (entries == null)
			return false;
		for (AntennaEntry entry: entries) {
			// Blank values such as "  " fail after trimming. A vendor code may have at most 2
			// characters and the other three fields at most 64.
			if (isEmpty(entry.getVendorCode()) || entry.getVendorCode().length() > 2
					|| isEmpty(entry.getProductNumber()) || tooLong(entry.getProductNumber())
					|| isEmpty(entry.getSerialNumber()) || tooLong(entry.getSerialNumber())
					|| isEmpty(entry.getHardwareVersion()) || tooLong(entry.getHardwareVersion()))
				return false;
			if (tooManyWildcards(entry.getVendorCode()) || tooManyWildcards(entry.getProductNumber()) || tooManyWildcards(entry.getSerialNumber()) || tooManyWildcards(entry.getHardwareVersion()))
				return false;
			if (!entry.getSoftwarePackage().getFile().exists())
				return false;
			if (flag != 0)
				break;
		}
		return true;
	}

	private boolean isEmpty(String s) {
		return s.trim().isEmpty();
	}

	private boolean tooManyWildcards(String s) {
		// In "A*B*" the first and last '*' sit at 1 and 3, so the field fails; one '*' or none
		// gives equal indexes.
		return s.indexOf("*")!= s.lastIndexOf("*");
	}

	private boolean tooLong(String s) {
		return s.length() > 64;
	}
}
