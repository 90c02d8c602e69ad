/*
 * Checks two validators over lists of antenna entries, each built by `entry` around a software
 * package file. The field validator judges each entry's own fields and whether its package file
 * exists. The pairwise validator only compares entries with each other, looking for overlapping
 * product and serial patterns.
 */
package com.nokia.em.bts.common.antenna.swupdate.model.validator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.nokia.em.bts.common.antenna.swupdate.model.AntennaEntry;
import com.nokia.em.bts.common.antenna.swupdate.model.SoftwarePackage;

public class ValidatorTest {

    private static AntennaEntry entry(String vendor, String product, String serial, String hw, File file) {
        return new AntennaEntry(vendor, product, serial, hw, new SoftwarePackage(file));
    }

    @Test
    void entryFieldsAreChecked(@TempDir Path dir) throws Exception {
        // A real one-byte file is written because the field check also requires the package file
        // to exist; a missing "none" file is refused.
        File pkg = Files.write(dir.resolve("ret.pkg"), new byte[] {1}).toFile();
        Validator v = new EntryFieldValidator();
        // Vendors "AB" and "C" pass while "ABC" fails, and a blank product fails. Serial "SN*" and
        // "*" pass but "S*N*" fails. Hardware "HW*" passes.
        assertTrue(v.validate(Arrays.asList(entry("AB", "PN1", "SN*", "HW1", pkg), entry("C", "PN2", "*", "HW*", pkg))));
        assertFalse(v.validate(Collections.singletonList(entry("ABC", "PN1", "SN1", "HW1", pkg))));
        assertFalse(v.validate(Collections.singletonList(entry("AB", " ", "SN1", "HW1", pkg))));
        assertFalse(v.validate(Collections.singletonList(entry("AB", "PN1", "S*N*", "HW1", pkg))));
        // A 65-character hardware value is refused, and so is a null list.
        char[] longText = new char[65];
        Arrays.fill(longText, 'x');
        assertFalse(v.validate(Collections.singletonList(entry("AB", "PN1", "SN1", new String(longText), pkg))));
        assertFalse(v.validate(Collections.singletonList(entry("AB", "PN1", "SN1", "HW1", new File(dir.toFile(), "none")))));
        assertFalse(v.validate(null));
    }

    @Test
    void entriesForTheSameAntennaConflict() {
        // The file need not exist here, since only the conflict check runs.
        File pkg = new File("ret.pkg");
        Validator v = new PairwiseConflictValidator();
        // Entries with different products, or with serial patterns SN* and XY* that cannot match
        // the same serial, do not conflict.
        assertTrue(v.validate(Arrays.asList(entry("AB", "PN1", "SN*", "HW1", pkg), entry("AB", "PN2", "SN*", "HW1", pkg),
                entry("AB", "PN1", "XY*", "HW1", pkg))));
        // The first and third entries share product PN1, and serial SN12 matches SN*, so the list
        // conflicts.
        assertFalse(v.validate(Arrays.asList(entry("AB", "PN1", "SN*", "HW1", pkg), entry("AB", "PN2", "*", "HW1", pkg),
                entry("AB", "PN1", "SN12", "HW1", pkg))));
        // The product patterns "P*" and "*1" can both match a product such as "P1", so with equal
        // serials the two entries conflict.
        assertFalse(v.validate(Arrays.asList(entry("AB", "P*", "SN1", "HW1", pkg), entry("AB", "*1", "SN1", "HW1", pkg))));
    }
}
