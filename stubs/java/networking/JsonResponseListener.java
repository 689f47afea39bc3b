// Stand-in for the request library's JSON answer listener (see DownloadRequestBuilder).
package networking;

import org.json.JSONObject;

/**
 * getAsJSONObject calls one of these on the main thread.
 */
public interface JsonResponseListener {

    void onResponse(JSONObject response);

    void onError(DownloadException error);
}
