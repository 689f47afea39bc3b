// Stand-in for the HTTP request and file download library the app calls (not served).
package networking;

import android.content.Context;

public class DownloadRequestBuilder {

    static Context context;

    public static void init(Context context) {
        DownloadRequestBuilder.context = context.getApplicationContext();
    }
}
