/*
 * Converts between IPv4 prefix lengths and dotted netmasks, and combines addresses with masks byte
 * by byte. Text addresses pass through parseBytes into a four-byte array, are changed bytewise and
 * are printed back as unsigned dotted decimal. prefixLength validates a mask with isValidMask
 * before countLeadingOnes counts its top one bits. isInRange compares addresses as numbers packed
 * into a long. The pattern and separator texts come from the strings table filled by the static
 * initializer.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.component.StringUtil;

import java.util.StringTokenizer;

public final class Ipv4Utils {
    public static final String firstValue;
    private static final String secondValue;
    private static final String[] strings;

    private Ipv4Utils() {
    }

    public static String prefixToMask(int prefixLength) {
        StringBuilder resultBuffer;
        // The guard is needed because Java uses only the low five bits of a shift count. A prefix
        // of 0 would shift by 32, which acts as a shift of 0 and yields all ones.
        if (prefixLength < 1) {
            return strings[2];
        }
        resultBuffer = new StringBuilder(15);
        // For 24 the shift is 8, so the mask is 0xFFFFFF00, which prints as 255.255.255.0. For 32
        // the shift is 0, giving 255.255.255.255.
        int mask = -1 << 32 - prefixLength;
        // The unsigned shift keeps part1 within 0 to 255 even though mask is negative.
        int part1 = (mask & 0xFF000000) >>> 24;
        int part2 = (mask & 0xFF0000) >>> 16;
        int part3 = (mask & 0xFF00) >>> 8;
        int part4 = mask & 0xFF;
        resultBuffer.append(part1).append('.');
        resultBuffer.append(part2).append('.');
        resultBuffer.append(part3).append('.');
        resultBuffer.append(part4);
        return resultBuffer.toString();
    }

    /**
     * ANDs each mask byte with the matching address byte, from the last byte down. A mask byte
     * 0xFF with an address byte 0x03 keeps 0x03, while a mask byte 0x00 clears it.
     */
    public static String andAddresses(String mask, String address) {
        boolean flag = AutoConnectFlags.enabled;
        byte[] addressBytes = Ipv4Utils.parseBytes(address);
        byte[] maskBytes = Ipv4Utils.parseBytes(mask);
        int i = maskBytes.length;
        while (--i >= 0) {
            maskBytes[i] = (byte) (maskBytes[i] & addressBytes[i]);
            if (flag) {
                break;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(15);
        for (byte part : maskBytes) {
            // Masking with 255 prints each byte unsigned, so (byte) 0xC0 appears as 192 rather
            // than -64.
            resultBuffer.append(part & 255).append('.');
            if (flag) {
                break;
            }
        }
        // Drops the separator appended after the last byte.
        return resultBuffer.toString().substring(0, resultBuffer.length() - 1);
    }

    /**
     * ORs each address byte with the inverted mask byte, setting the bits the mask leaves open. An
     * address byte 0x0A with a mask byte 0xF0 becomes 0x0F.
     */
    public static String applyWildcard(String address, String subnetMask) {
        boolean flag = AutoConnectFlags.enabled;
        byte[] maskBytes = Ipv4Utils.parseBytes(subnetMask);
        byte[] addressBytes = Ipv4Utils.parseBytes(address);
        int i = addressBytes.length;
        while (--i >= 0) {
            addressBytes[i] |= (byte) (~maskBytes[i]);
            if (flag) {
                break;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(15);
        for (byte part : addressBytes) {
            resultBuffer.append(part & 255).append('.');
            if (flag) {
                break;
            }
        }

        return resultBuffer.toString().substring(0, resultBuffer.length() - 1);
    }

    /**
     * Returns a four-byte array, and slots no token fills stay 0. Integer.parseInt throws
     * NumberFormatException on a token that is not a decimal integer, and the cast keeps only the
     * low eight bits, so 255 is stored as -1.
     */
    private static byte[] parseBytes(String address) {
        boolean flag = AutoConnectFlags.enabled;
        StringTokenizer strTok = new StringTokenizer(address, "");
        byte[] result = new byte[4];
        int i = 0;
        while (strTok.hasMoreTokens()) {
            result[i++] = (byte) Integer.parseInt(strTok.nextToken());
            if (flag) {
                break;
            }
        }
        return result;
    }

    // counts set bits from the top; stops at the first byte that is not all ones
    private static int countLeadingOnes(byte[] mask) {
        boolean flag = AutoConnectFlags.enabled;
        int sum = 0;
        int length = mask.length;
        int index = 0;
        while (index < length) {
            byte value = mask[index];
            countByte: {
                if (value == -1) {
                    sum += 8;
                    if (!flag) {
                        break countByte;
                    }
                }
                int i = 7;
                do {
                    if (i < 0 || (1 << i-- & value) == 0) {
                        return sum;
                    }
                    ++sum;
                } while (!flag);
            }
            ++index;
            if (flag) {
                break;
            }
        }
        return sum;
    }

    /**
     * Returns 0 for null text, for text not matching the address pattern, or for a mask with a one
     * bit after a zero bit. Otherwise it returns the count of leading one bits.
     */
    public static int prefixLength(String subnetMask) {
        if ((subnetMask == null) || !Ipv4Utils.isIpAddress(subnetMask) || !isValidMask(parseBytes(subnetMask))) {
            return 0;
        }
        return countLeadingOnes(parseBytes(subnetMask));
    }

    /**
     * Accepts only 4- or 16-byte masks. It builds restBitsMask over the leading ones of the
     * partial byte, then ORs every bit past the leading ones into tail. FF FF F0 00 gives 20 ones
     * and tail 0, so it is valid. FF 00 FF 00 gives 8 ones and tail 0xFF, so it is rejected.
     */
    private static boolean isValidMask(byte[] mask) {
        boolean flag = AutoConnectFlags.enabled;
        byte tail;
        if ((mask.length != 4) && (mask.length != 16)) {
            return false;
        }
        int shift = countLeadingOnes(mask);
        int skipInitBytes = shift / 8;
        int restSize = shift - skipInitBytes * 8;
        boolean hasPartialByte = restSize > 0;
        byte restBitsMask = 0;
        while (restSize > 0) {
            // With 4 leftover ones the loop sets bits 4, 5, 6 and 7 in turn, giving 0xF0.
            byte bitMask = (byte) (1 << 7 - --restSize);
            restBitsMask = (byte) (restBitsMask | bitMask);
            if (flag) {
                break;
            }
        }
        tail = hasPartialByte ? (byte) (mask[skipInitBytes] & ~restBitsMask) : 0;
        int indexToCheck = hasPartialByte ? skipInitBytes + 1 : skipInitBytes;
        while (indexToCheck < mask.length) {
            tail = (byte) (tail | mask[indexToCheck++]);
            if (flag) {
                break;
            }
        }
        return tail == 0;
    }

    public static boolean isIpAddress(String ipAddress) {
        if (StringUtil.isBlank(ipAddress)) {
            return false;
        }

        // matches succeeds only when the whole text fits the pattern in strings[0].
        return ipAddress.matches(strings[0]);
    }

    /**
     * Passing netAddress as both bounds makes this true only when ipAddress equals netAddress
     * numerically.
     */
    public static boolean isWithinBounds(String ipAddress, String netAddress) {
        return Ipv4Utils.isInRange(ipAddress, netAddress, netAddress);
    }

    public static boolean isInRange(String ipAddress, String lowerBound, String upperBound) {
        if (Ipv4Utils.toNumeric(ipAddress) >= Ipv4Utils.toNumeric(lowerBound) && Ipv4Utils.toNumeric(ipAddress) <= Ipv4Utils.toNumeric(upperBound)) {
            return true;
        }
        return false;
    }

    /**
     * Splits on strings[1] and packs four decimal parts as a<<24 + b<<16 + c<<8 + d, so 192, 168,
     * 1, 10 gives 3232235786. A long keeps values above 2^31 positive, so comparisons follow
     * address order. Fewer than four parts throws ArrayIndexOutOfBoundsException.
     */
    private static long toNumeric(String ip) {
        String[] parts = ip.split(strings[1]);
        return (Long.parseLong(parts[0]) << 24) + (Long.parseLong(parts[1]) << 16) + (Long.parseLong(parts[2]) << 8) + Long.parseLong(parts[3]);
    }

    // XORs each character with a repeating five-value key
    private static String decode(String encoded) {
        char[] buf = encoded.toCharArray();
        int i = 0;
        while (i < buf.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 122;
                    break;
            }
            buf[i] = (char) (buf[i] ^ key);
            i++;
        }
        return new String(buf).intern();
    }

    static {
        // Every constant and table slot is set once at class load, before any public method can
        // use them.
        secondValue = decode("");
        firstValue = decode("");
        String[] decoded = new String[3];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode("");
        }
        strings = decoded;
    }
}
