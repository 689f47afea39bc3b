/*
 * Writes an error and a note on what was being done to the Android error log, under one fixed tag.
 */
package utils;

import android.util.Log;

public class ErrorLogger {

    /** Writes the error and what was being done to the log. */
    public static void logError(Throwable throwable, String message) {
        Log.e("InvitationCardMaker", message, throwable);
    }
}
