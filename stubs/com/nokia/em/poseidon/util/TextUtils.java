// Stand-in for the framework's text helpers.
package com.nokia.em.poseidon.util;

public final class TextUtils {

    private TextUtils() {
    }

    /** Breaks the text into lines of at most the given width, at spaces where it can. */
    public static String wrap(String text, int width) {
        if (text == null || text.length() <= width) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        int lineStart = 0;
        for (String word : text.split(" ")) {
            if (out.length() > lineStart && out.length() - lineStart + 1 + word.length() > width) {
                out.append('\n');
                lineStart = out.length();
            } else if (out.length() > lineStart) {
                out.append(' ');
            }
            out.append(word);
        }
        return out.toString();
    }
}
