package com.nokia.em.bts.common.antenna.swupdate.model;

/**
 * An antenna software update entry: the antennas it is for (vendor code, product number, serial number and
 * hardware version, each may hold one {@code *} that stands for any text) and the package they get.
 */
public class AntennaEntry {
    private final String vendorCode;
    private final String productNumber;
    private final String serialNumber;
    private final String hardwareVersion;
    private final SoftwarePackage softwarePackage;

    public AntennaEntry(String vendorCode, String productNumber, String serialNumber, String hardwareVersion,
            SoftwarePackage softwarePackage) {
        this.vendorCode = vendorCode;
        this.productNumber = productNumber;
        this.serialNumber = serialNumber;
        this.hardwareVersion = hardwareVersion;
        this.softwarePackage = softwarePackage;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public SoftwarePackage getSoftwarePackage() {
        return softwarePackage;
    }

    /** True when some antenna would match both entries. */
    public boolean conflictsWith(AntennaEntry other) {
        return overlap(vendorCode, other.vendorCode) && overlap(productNumber, other.productNumber)
                && overlap(serialNumber, other.serialNumber) && overlap(hardwareVersion, other.hardwareVersion);
    }

    /** True when some text matches both patterns (each with at most one *). */
    static boolean overlap(String a, String b) {
        int starA = a.indexOf('*');
        int starB = b.indexOf('*');
        if (starA < 0 && starB < 0) {
            return a.equals(b);
        }
        if (starA < 0) {
            return matches(b, starB, a);
        }
        if (starB < 0) {
            return matches(a, starA, b);
        }
        String prefixA = a.substring(0, starA);
        String prefixB = b.substring(0, starB);
        String suffixA = a.substring(starA + 1);
        String suffixB = b.substring(starB + 1);
        return (prefixA.startsWith(prefixB) || prefixB.startsWith(prefixA))
                && (suffixA.endsWith(suffixB) || suffixB.endsWith(suffixA));
    }

    private static boolean matches(String pattern, int star, String text) {
        String prefix = pattern.substring(0, star);
        String suffix = pattern.substring(star + 1);
        return text.length() >= prefix.length() + suffix.length() && text.startsWith(prefix)
                && text.endsWith(suffix);
    }
}
