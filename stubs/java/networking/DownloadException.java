// Stand-in for the request library's error (see DownloadRequestBuilder).
package networking;

public class DownloadException extends Exception {

    public DownloadException(Throwable cause) {
        super(cause);
    }
}
