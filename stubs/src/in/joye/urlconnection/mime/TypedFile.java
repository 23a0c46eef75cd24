// Stand-in for the in.joye.urlconnection library (a small HttpURLConnection client), which no
// registry serves: just what the app's EventFileUploader calls.
package in.joye.urlconnection.mime;

import java.io.File;

/**
 * A file sent as a request part, with its mime type.
 */
public class TypedFile {

    private final String mimeType;
    private final File file;

    public TypedFile(String mimeType, File file) {
        this.mimeType = mimeType;
        this.file = file;
    }

    public String mimeType() {
        return mimeType;
    }

    public File file() {
        return file;
    }

    public String fileName() {
        return file.getName();
    }
}
