/*
 * Sends log data over HTTP(S) and returns the reply as a String, or null on any failure.
 * postString gzips the text as a POST body to LogUploadUrl and returns the server's body. postFile
 * packs the file's lines into a JSON array, URL-encodes it into the query string of a GET to
 * LogUploadUrl2, and returns a locally built JSON Response that reflects only the status code.
 * Both share createConnection, configureConnection and the one-pass retry loop; readResponse
 * serves only postString.
 */
package com.cyrabex.base.lib.log;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyrabex.base.lib.log.entity.Response;
import com.cyrabex.base.lib.utils.NearLogger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeoutException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;

public class HttpEngine {

	public String postString(String reqContent) {
		String result = null;
		// No request is made when the URL is unset or the content is empty; both cases return
		// null.
		if (TextUtils.isEmpty(LogConfig.LogUploadUrl)) {
			NearLogger.d("url is empty");
			return result;
		} else if (!TextUtils.isEmpty(reqContent)) {
		} else {
			return result;
		}
		NearLogger.d("send to " + LogConfig.LogUploadUrl);

		byte[] resp = null;
		boolean isSuc = false;

		// With retry at 1 the loop makes exactly one attempt: count goes from 0 to 1 and the loop
		// exits whether or not resp was filled.
		int retry = 1;
		int count = 0;
		for (; count < retry && !isSuc; count++) {
			HttpURLConnection connection = null;
			try {
				URL url = new URL(LogConfig.LogUploadUrl);
				long start = System.currentTimeMillis();
				connection = createConnection(url);
				if (null != connection) {
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection = configureConnection(connection);

					connection.connect();
					OutputStream os = null;
					try {
						// The body is gzipped, as the Content-Encoding header says.
						os = new GZIPOutputStream(connection.getOutputStream());
						// getBytes uses the platform default charset.
						os.write(reqContent.getBytes());
						NearLogger.d("send  " + reqContent);
						os.flush();
						os.close();
					} finally {
						if (null != os) {
							os.close();
						}
					}
					// readResponse returns null on a non-200 status, so resp stays null and the
					// method returns null.
					resp = readResponse(connection);
				} else {
					// A URL that is neither http nor https gives a null connection, and the method
					// returns null without retrying.
					return result;
				}
			} catch (Exception e) {
				// Any exception is only printed; resp stays null, so the caller gets null.
				e.printStackTrace();
			} finally {
				if (null != connection) {
					connection.disconnect();
				}
			}
			if (null != resp) {
				isSuc = true;
			}
		}

		if (null != resp) {
			// The reply bytes are decoded with the platform default charset.
			result = new String(resp);
		}
		NearLogger.d("return content: " + result);
		return result;
	}

	private static HttpURLConnection createConnection(URL url) throws IOException, NoSuchAlgorithmException, KeyManagementException, TimeoutException {
		HttpURLConnection connection = null;
		if (null == url || url.equals("")) {
			NearLogger.d("the destination url is %s", url);
			return connection;
		}

		// The protocol is compared without regard to case; any other scheme leaves the connection
		// null.
		if ("http".equalsIgnoreCase(url.getProtocol())) {
			connection = (HttpURLConnection) url.openConnection();

		} else if ("https".equalsIgnoreCase(url.getProtocol())) {
			// 使用系统默认的证书校验与主机名校验
			connection = (HttpsURLConnection) url.openConnection();
		}

		return connection;
	}

	public String postFile(File file) {
		String result = null;
		if (TextUtils.isEmpty(LogConfig.LogUploadUrl2)) {
			NearLogger.d("url is empty");
			return result;
		} else if (null == file || !file.exists()) {
			NearLogger.d("file not exist");
			return result;
		}
		NearLogger.d("send to " + LogConfig.LogUploadUrl2);

		byte[] resp = null;
		boolean isSuc = false;

		int retry = 1;
		int count = 0;
		// Like postString, this makes exactly one attempt because retry is 1.
		for (; count < retry && !isSuc; count++) {
			InputStream is = null;
			HttpURLConnection connection = null;
			try {
				JSONArray uploadContent = new JSONArray();
				is = new FileInputStream(file);
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				String line = reader.readLine();
				while (null != line) {
					// Each line of the file becomes one JSON string element, so the array has one
					// entry per line.
					uploadContent.put(line);
					line = reader.readLine();
				}
				String logInfo = uploadContent.toString();
				NearLogger.d("upload log file is %s， size is %s", file.getName(), file.length());

				// The whole encoded file goes into the query string, so a large file gives a very
				// long URL.
				logInfo = URLEncoder.encode(logInfo, LogConfig.UTF_8);

				URL url = new URL(LogConfig.LogUploadUrl2 + "?" + logInfo);
				connection = createConnection(url);
				if (null != connection) {
					connection.setRequestMethod("GET");
					NearLogger.d("connection: method = %s", connection.getRequestMethod());
					connection = configureConnection(connection);

					connection.connect();

					int code = connection.getResponseCode();
					NearLogger.d("response code is  %s", code);
					Response response = new Response();
					// Only the status code is checked: 200 gives respcd "0000" and succ "3"; any
					// other code gives fail "1", respcd "1001" and the code in resperr. The
					// server's body is never read.
					if (code == HttpURLConnection.HTTP_OK) {
						response.setRespcd("0000");
						response.setSucc("3");
					} else {
						response.setFail("1");
						response.setRespcd("1001");
						response.setResperr("response code is " + code);
					}
					Gson gson = new Gson();
					resp = gson.toJson(response).getBytes();
				} else {
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != is) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != connection) {
					connection.disconnect();
				}
			}
			if (null != resp) {
				isSuc = true;
			}
		}

		if (null != resp) {
			result = new String(resp);
		}
		NearLogger.d("return content: " + result);
		return result;
	}

	private HttpURLConnection configureConnection(HttpURLConnection connection) {
		// Both requests declare a gzip Content-Encoding, but only postString's body is actually
		// gzipped; the GET in postFile sends no body.
		connection.addRequestProperty("Content-Encoding", "gzip");
		connection.addRequestProperty("Accept-Encoding", "gzip");
		connection.setConnectTimeout(LogConfig.DEFAULT_CONNECT_TIMEOUT);
		connection.setReadTimeout(LogConfig.DEFAULT_READ_TIMEOUT);
		connection.setDoInput(true);
		// This sets a system property for the whole process, not just for this connection.
		System.setProperty("http.keepAlive", "false");
		return connection;
	}

	private byte[] readResponse(HttpURLConnection connection) throws Exception {
		InputStream is = null;
		ByteArrayOutputStream bytes = null;
		byte[] resp = null;
		try {
			int status = connection.getResponseCode();
			NearLogger.d("response status code for log upload connection is %s", status);
			// Any status other than 200 returns null without reading the body.
			if (status != HttpURLConnection.HTTP_OK) {
				return resp;
			}
			is = connection.getInputStream();
			// The body is unzipped only when the server's Content-Encoding contains "gzip".
			if (null != connection.getContentEncoding() && connection.getContentEncoding().contains("gzip")) {
				is = new GZIPInputStream(is);
			}
			// The Content-Length counts the gzipped bytes, so a gunzipped body is read to its end.
			int responseLength = is instanceof GZIPInputStream ? -1 : connection.getContentLength();
			// getContentLength returns -1 when the server sends no length; in that case, or after
			// unzipping, the stream is read byte by byte to its end.
			if (responseLength != -1) {
				resp = new byte[responseLength];
				// readFully throws EOFException if the stream ends before the declared number of
				// bytes has arrived.
				new DataInputStream(is).readFully(resp);
			} else {
				try {
					bytes = new ByteArrayOutputStream();
					int read;
					while (-1 != (read = is.read())) {
						bytes.write(read);
					}
					resp = bytes.toByteArray();
				} finally {
					if (null != bytes) {
						bytes.close();
					}
				}
			}
		} finally {
			if (null != is) {
				is.close();
			}
		}
		return resp;
	}

}
