// Stand-in for the in.joye.urlconnection library (a small HttpURLConnection client), which no
// registry serves: just what the app's EventFileUploader calls.
package in.joye.urlconnection.client;

import in.joye.urlconnection.mime.TypedFile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds requests. Parts are keyed by name: adding a part under a name already used replaces it,
 * so one builder can send one file after another under the same part name.
 */
public class RequestBuilder {

    private final String url;
    private final String method;
    private final RequestType type;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, TypedFile> parts = new LinkedHashMap<>();

    public RequestBuilder(String url, String method, RequestType type) {
        this.url = url;
        this.method = method;
        this.type = type;
    }

    public RequestBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public RequestBuilder addMultiPart(String name, TypedFile file) {
        parts.put(name, file);
        return this;
    }

    public Request build() {
        return new Request(url, method, type, headers, parts);
    }
}
