/*
 * Fetches a text value through TextLoader on the first getText call and returns the same result on
 * every later call.
 */
package provider;

import android.content.Context;

import util.TextLoader;

/**
 * Loads a text value from the context once and caches it.
 */
public class ContextTextSource implements TextSource {

    private final Context context;
    private String cachedValue;
    /**
     * Kept apart from cachedValue so that a null result is cached too, and TextLoader.load runs at
     * most once.
     */
    private boolean loaded = false;

    public ContextTextSource(Context context) {
        this.context = context;
    }

    @Override
    public String getText() {

        if (!loaded) {
            cachedValue = TextLoader.load(context);
            loaded = true;
        }

        if (cachedValue != null) {
            return cachedValue;
        }
        return null;
    }
}
