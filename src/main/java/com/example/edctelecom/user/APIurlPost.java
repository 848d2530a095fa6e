/*
 * Sends one JSON body by HTTP POST and returns the whole reply as a UTF-8 string. The constructor
 * only stores the URL and body; RunPross does the request and blocks the calling thread until a
 * reply, a timeout or an error. serverUrl lets the edctelecom.server system property send every
 * request to another host. The tests set that property to their local server, or to an address
 * where requests fail.
 */
package com.example.edctelecom.user;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a JSON text to one of the provider's URLs and returns the reply body. A failed request
 * returns "", which the callers read as "offline".
 */
public class APIurlPost {
    private String url;
    private String json;

    public APIurlPost(String url, String json) {
        this.url = url;
        this.json = json;
    }

    /**
     * With the system property edctelecom.server set (for example http://127.0.0.1:8080), the
     * request goes to that server with the URL's own path and query; else to the URL as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("edctelecom.server", "");
        if (server.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    public String RunPross() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
            connection.setRequestMethod("POST");
            // Connect and read each wait at most 10 s, so a dead server ends in the catch instead
            // of blocking without limit.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws on an HTTP error status, so a 4xx or 5xx reply also ends in
            // the catch and yields "".
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
