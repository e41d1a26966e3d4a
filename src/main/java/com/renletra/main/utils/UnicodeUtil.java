/*
 * Walks the text once, replacing each backslash-u-plus-four-hex escape with that char and copying
 * all else.
 */
package com.renletra.main.utils;

/**
 * Turns \\uXXXX escapes (as the web pages' script replies hold them) back into text.
 */
public class UnicodeUtil {

    public static String decode(String text) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            if (text.startsWith("\\u", i) && i + 6 <= text.length()) {
                try {
                    builder.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: kept as it is
                }
            }
            builder.append(text.charAt(i));
            i++;
        }
        return builder.toString();
    }
}
