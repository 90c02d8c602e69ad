/*
 * Checks that formatMessage shortens a title beyond a length limit, cutting at the last space when
 * there is one, and then appends the message with its line breaks dropped.
 */
package com.nokia.em.bts.common.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CoreUtilsTest {

    @Test
    void formatMessageCutsLongTitleAtLastSpaceAndJoinsLines() {
        String title = "0123456789 0123456789 0123456789 0123456789 0123456789";
        // A 54-character title: its first 45 characters end in a space at index 43, so 43
        // characters are kept and "first\nsecond" becomes "firstsecond".
        assertEquals("0123456789 0123456789 0123456789 0123456789" + "firstsecond",
                CoreUtils.formatMessage(title, "first\nsecond"));
        assertEquals("short" + "text", CoreUtils.formatMessage("short", "text"));
    }

    @Test
    void formatMessageCutsTitleWithoutSpacesAtLimit() {
        String title = "x".repeat(60);
        // With no space to cut at, the title is cut at exactly 45 characters.
        assertEquals("x".repeat(45) + "m", CoreUtils.formatMessage(title, "m"));
    }
}
