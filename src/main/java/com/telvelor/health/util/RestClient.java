package com.telvelor.health.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Plain GET requests over HttpURLConnection. Failures are logged and reported as "" or false,
 * never thrown.
 */
public class RestClient {
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	private Context mContext;
	private String mUrl;
	private volatile HttpURLConnection mConnection;

	private RestClient(Context context, String url) {
		mContext = context;
		mUrl = url;
	}

	public static RestClient newInstance(Context context, String url) {
		return new RestClient(context, url);
	}

	public static RestClient newInstanceForImageFetch(Context context) {
		return new RestClient(context, null);
	}

	/**
	 * The body of a GET of the url, "" on any failure. The setting "serverUrl", when set, replaces
	 * the url's scheme, host and port; path and query are kept as the caller encoded them, other
	 * non-ASCII characters percent-encoded as UTF-8.
	 */
	public String starHttpsCer() {
		try {
			URL url = new URL(mUrl);
			String serverUrl = ToolKit.getString(mContext, "serverUrl");
			URL server = serverUrl.equals("") ? url : new URL(serverUrl);
			String target = new URI(server.getProtocol() + "://" + server.getAuthority() + url.getFile())
					.toASCIIString();
			InputStream in = open(target);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(in, body);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e("TechWeb", "RestClient - request failed: " + mUrl, e);
			return "";
		} finally {
			close();
		}
	}

	/**
	 * True only once the whole body is in the file; on failure the partial file is deleted.
	 */
	public boolean saveImageToFile(String url, File file) {
		OutputStream out = null;
		try {
			InputStream in = open(url);
			out = new FileOutputStream(file);
			copy(in, out);
			in.close();
			out.close();
			out = null;
			return true;
		} catch (Exception e) {
			Log.e("TechWeb", "RestClient - image download failed: " + url, e);
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			file.delete();
			return false;
		} finally {
			close();
		}
	}

	/**
	 * Drops the connection in use, so a download running on another thread fails at once.
	 */
	public void close() {
		HttpURLConnection connection = mConnection;
		mConnection = null;
		if (connection != null) {
			connection.disconnect();
		}
	}

	private InputStream open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		mConnection = connection;
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		connection.setRequestMethod("GET");
		int code = connection.getResponseCode();
		if (code < 200 || code >= 300) {
			throw new IOException("HTTP " + code + " from " + url);
		}
		return connection.getInputStream();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
