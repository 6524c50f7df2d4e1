package com.valvotor.a1_fresh_admin;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends one request to an All_Api URL and returns the response body. "GET" puts the URL-encoded
 * pairs in the query string, "POST" in a form body. It never throws: a failed call gives "".
 * When the system property "server" is set (for example http://127.0.0.1:8080), it takes the
 * place of each URL's scheme and host.
 */
public class JSONParser {

    public String makeHttpRequest(String url, String method, List<? extends NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair pair : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                if (pair.getValue() != null) {
                    query.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }

            String server = System.getProperty("server");
            if (server != null && !server.isEmpty()) {
                url = server + new URL(url).getFile();
            }

            HttpURLConnection connection;
            if (method.equals("POST")) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            } else {
                connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
            }

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return body.toString("UTF-8");

        } catch (Exception e) {
            Log.e("JSONParser", "Request failed: " + url, e);
            return "";
        }
    }
}
