// Stand-in for the in.joye.urlconnection library (a small HttpURLConnection client), which no
// registry serves: just what the app's EventFileUploader calls.
package in.joye.urlconnection.client;

/**
 * The HTTP status and the body converted to T (null when the status was not 2xx or the body was
 * empty or not convertible).
 */
public class ResponseWrapper<T> {

    private final int statusCode;
    private final T responseBody;

    public ResponseWrapper(int statusCode, T responseBody) {
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public T getResponseBody() {
        return responseBody;
    }
}
