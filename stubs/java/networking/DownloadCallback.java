// Stand-in for the request library's file download listener (see DownloadRequestBuilder).
package networking;

public interface DownloadCallback {

    void onComplete();

    void onError(DownloadException error);
}
