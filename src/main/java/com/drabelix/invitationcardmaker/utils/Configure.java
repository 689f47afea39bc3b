/*
 * Returns the text with its first character in upper case, passing null and empty text through
 * unchanged.
 */
package com.drabelix.invitationcardmaker.utils;

public class Configure {

    /** The text with its first letter in upper case. */
    public static String capitalize(String text) {
        // Guards charAt(0), which would throw on an empty string, and returns null or empty text
        // as it is.
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Only the first character changes: "hello world" gives "Hello world".
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
