// Stand-in for the in.joye.urlconnection library (a small HttpURLConnection client), which no
// registry serves: just what the app's EventFileUploader calls.
package in.joye.urlconnection;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import in.joye.urlconnection.client.Call;
import in.joye.urlconnection.client.Request;
import in.joye.urlconnection.client.RequestType;
import in.joye.urlconnection.client.ResponseWrapper;
import in.joye.urlconnection.mime.TypedFile;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Runs requests over HttpURLConnection and converts JSON answers with Gson. A request with the
 * header "Content-Encoding: gzip" has its body gzipped; a gzipped answer is unzipped.
 */
public class UrlConnectionWrapper {

    private static final UrlConnectionWrapper INSTANCE = new UrlConnectionWrapper();
    private static final int TIMEOUT = 20000;

    private final Gson gson = new Gson();

    public static UrlConnectionWrapper getInstance() {
        return INSTANCE;
    }

    public <T> Call<T> create(Request request, Type type) {
        return () -> execute(request, type);
    }

    private <T> ResponseWrapper<T> execute(Request request, Type type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setRequestMethod(request.getMethod());
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            Map<String, String> headers = request.getHeaders();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.getType() == RequestType.MULTIPART) {
                String boundary = "----" + UUID.randomUUID();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                boolean gzip = "gzip".equalsIgnoreCase(headers.get("Content-Encoding"));
                OutputStream body = gzip ? new GZIPOutputStream(out) : out;
                writeParts(body, request.getParts(), boundary);
                body.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                return new ResponseWrapper<>(code, null);
            }
            InputStream in = connection.getInputStream();
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            String text = new String(readAll(in), StandardCharsets.UTF_8);
            T body = null;
            try {
                body = text.isEmpty() ? null : gson.fromJson(text, type);
            } catch (JsonParseException e) {
                body = null;
            }
            return new ResponseWrapper<>(code, body);
        } finally {
            connection.disconnect();
        }
    }

    private static void writeParts(OutputStream out, Map<String, TypedFile> parts, String boundary) throws IOException {
        for (Map.Entry<String, TypedFile> part : parts.entrySet()) {
            TypedFile file = part.getValue();
            String head = "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + part.getKey() + "\"; filename=\"" + file.fileName() + "\"\r\n"
                    + "Content-Type: " + file.mimeType() + "\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = new FileInputStream(file.file())) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }
}
