/*
 * Singleton over one private preferences file, keyed by heartbeat tag. Both public checks lock the
 * instance and go through due, which tests and records in one step. Asking is therefore what marks
 * a heartbeat as sent.
 */
package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers in preferences when each heartbeat was last sent: an SDK heartbeat per tag and a global
 * one, each at most once a day.
 */
class HeartbeatStorage {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final String GLOBAL = "fire-global";
    private static HeartbeatStorage instance;

    private final SharedPreferences preferences;

    private HeartbeatStorage(Context context) {
        preferences = context.getSharedPreferences("HeartbeatStorage", Context.MODE_PRIVATE);
    }

    static synchronized HeartbeatStorage getInstance(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        if (instance == null) {
            instance = new HeartbeatStorage(context.getApplicationContext());
        }
        return instance;
    }

    synchronized boolean hasSdkHeartbeat(String tag, long timestamp) {
        return due(tag, timestamp);
    }

    synchronized boolean hasGlobalHeartbeat(long timestamp) {
        return due(GLOBAL, timestamp);
    }

    /** Whether a day has passed since the key's last heartbeat; if so, records this one. */
    private boolean due(String key, long timestamp) {
        // Example: with 1000 stored, a timestamp of 86400999 gives a gap of 86399999, under a day,
        // so false; at 86401000 the gap equals DAY_MILLIS and it is due. A key never stored is
        // always due.
        if (preferences.contains(key) && timestamp - preferences.getLong(key, 0) < DAY_MILLIS) {
            return false;
        }
        preferences.edit().putLong(key, timestamp).apply();
        return true;
    }
}
