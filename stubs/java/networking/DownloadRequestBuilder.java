// Stand-in for the HTTP request and file download library the app calls (not served here).
// Requests run on Volley; answers and errors arrive on the main thread.
package networking;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request is a Volley Request built from this builder's fields. init must run first, because
 * the static queue is unset until then, and build returns the same builder. getAsJSONObject parses
 * the body as UTF-8 JSON. enqueue writes the whole body at once to the file set by create, then
 * calls onComplete without reporting progress. A string body goes out as UTF-8 plain text;
 * otherwise POST sends the body parameters form-encoded. Parse and write failures reach onError
 * wrapped in DownloadException.
 */
public class DownloadRequestBuilder {

    private static RequestQueue queue;

    private final int method;
    private final Uri.Builder url;
    private final Map<String, String> bodyParameters = new HashMap<>();
    private String body;
    private Object tag;
    private Priority priority = Priority.MEDIUM;
    private File file;

    public static void init(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    private DownloadRequestBuilder(int method, String url) {
        this.method = method;
        this.url = Uri.parse(url).buildUpon();
    }

    public static DownloadRequestBuilder forUrl(String url) {
        return new DownloadRequestBuilder(Request.Method.GET, url);
    }

    public static DownloadRequestBuilder post(String url) {
        return new DownloadRequestBuilder(Request.Method.POST, url);
    }

    public static DownloadRequestBuilder create(String url, String dirPath, String fileName) {
        DownloadRequestBuilder builder = new DownloadRequestBuilder(Request.Method.GET, url);
        builder.file = new File(dirPath, fileName);
        return builder;
    }

    public DownloadRequestBuilder addParameter(String key, String value) {
        url.appendQueryParameter(key, value);
        return this;
    }

    public DownloadRequestBuilder addBodyParameter(String key, String value) {
        bodyParameters.put(key, value == null ? "" : value);
        return this;
    }

    public DownloadRequestBuilder addStringBody(String body) {
        this.body = body;
        return this;
    }

    public DownloadRequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadRequestBuilder setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequestBuilder build() {
        return this;
    }

    public void getAsJSONObject(final JsonResponseListener listener) {
        queue.add(new Call<JSONObject>(listener::onError) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    String text = new String(response.data, StandardCharsets.UTF_8);
                    return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
                } catch (JSONException e) {
                    return Response.error(new com.android.volley.ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(JSONObject response) {
                listener.onResponse(response);
            }
        });
    }

    public void enqueue(final DownloadCallback callback) {
        queue.add(new Call<File>(callback::onError) {
            @Override
            protected Response<File> parseNetworkResponse(NetworkResponse response) {
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(response.data);
                    return Response.success(file, null);
                } catch (IOException e) {
                    return Response.error(new com.android.volley.VolleyError(e));
                }
            }

            @Override
            protected void deliverResponse(File response) {
                callback.onComplete();
            }
        });
    }

    private interface ErrorListener {
        void onError(DownloadException error);
    }

    private abstract class Call<T> extends Request<T> {

        Call(ErrorListener errorListener) {
            super(method, url.build().toString(), error -> errorListener.onError(new DownloadException(error)));
            setTag(tag);
            setShouldCache(false);
        }

        @Override
        public Priority getPriority() {
            return Request.Priority.valueOf(priority.name());
        }

        @Override
        protected Map<String, String> getParams() {
            return bodyParameters;
        }

        @Override
        public String getBodyContentType() {
            return body != null ? "text/plain; charset=utf-8" : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws com.android.volley.AuthFailureError {
            return body != null ? body.getBytes(StandardCharsets.UTF_8) : super.getBody();
        }
    }
}
