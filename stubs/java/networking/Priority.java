// Stand-in for the request library's priority (see DownloadRequestBuilder).
package networking;

/**
 * Call.getPriority turns the chosen value into Volley's priority by its name.
 */
public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
