package com.teamcenter.rac.imm.connection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends XML to a server and reads its answer as text. A refused connection, an unknown resource
 * (FileNotFoundException) or a broken socket reach the caller as they are thrown.
 */
public class HttpConnectionUtil {

	/**
	 * Reads the resource at the url. While the properties ask to keep waiting for the response
	 * code, the request is repeated after their wait time.
	 */
	public static String getXML(HttpConnectionGetMethodProperties properties) throws IOException, InterruptedException {
		while (true) {
			HttpURLConnection connection = (HttpURLConnection) new URL(properties.getUrl()).openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Accept", "application/xml");
			int responseCode = connection.getResponseCode();
			if (properties.continueWaitingForResponse(responseCode)) {
				connection.disconnect();
				Thread.sleep(properties.getWaitTime());
				continue;
			}
			return readResponse(connection);
		}
	}

	/**
	 * Posts the content of the properties as XML and returns the answer of the server.
	 */
	public static String postXML(HttpConnectionPostMethodProperties properties) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(properties.getUrl()).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
		byte[] body = properties.getContent() == null ? new byte[0] : properties.getContent().getBytes(StandardCharsets.UTF_8);
		OutputStream out = connection.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		return readResponse(connection);
	}

	// getInputStream throws FileNotFoundException for 404 and 410, IOException for other errors.
	private static String readResponse(HttpURLConnection connection) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
		try {
			StringBuilder text = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				if (text.length() > 0) {
					text.append('\n');
				}
				text.append(line);
			}
			return text.toString();
		} finally {
			reader.close();
			connection.disconnect();
		}
	}
}
