// Stand-in for the in.joye.urlconnection library (a small HttpURLConnection client), which no
// registry serves: just what the app's EventFileUploader calls.
package in.joye.urlconnection.client;

import in.joye.urlconnection.mime.TypedFile;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An immutable request made by RequestBuilder.
 */
public final class Request {

    final String url;
    final String method;
    final RequestType type;
    final Map<String, String> headers;
    final Map<String, TypedFile> parts;

    Request(String url, String method, RequestType type, Map<String, String> headers, Map<String, TypedFile> parts) {
        this.url = url;
        this.method = method;
        this.type = type;
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(headers));
        this.parts = Collections.unmodifiableMap(new LinkedHashMap<>(parts));
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public RequestType getType() {
        return type;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, TypedFile> getParts() {
        return parts;
    }
}
