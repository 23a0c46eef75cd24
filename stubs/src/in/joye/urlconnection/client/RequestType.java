// Stand-in for the in.joye.urlconnection library (a small HttpURLConnection client), which no
// registry serves: just what the app's EventFileUploader calls.
package in.joye.urlconnection.client;

/**
 * How the request body is made: none (SIMPLE) or multipart/form-data parts (MULTIPART).
 */
public enum RequestType {
    SIMPLE, MULTIPART
}
