// Stand-in for the in.joye.urlconnection library (a small HttpURLConnection client), which no
// registry serves: just what the app's EventFileUploader calls.
package in.joye.urlconnection.client;

import java.io.IOException;

/**
 * One request, run on the calling thread.
 */
public interface Call<T> {
    ResponseWrapper<T> execute() throws IOException;
}
