/*
 * Sends a list of name, value pairs to a URL and parses the whole reply body as one JSON object.
 * The pairs are encoded once into a form string, which goes in the request body for POST and after
 * a question mark in the URL otherwise. Failures reach the caller as IOException for the
 * connection or JSONException for a reply that is not a JSON object.
 */
package utils.network.json;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends form fields to a URL and parses the answer as a JSON object.
 */
public class JSONP {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params)
            throws IOException, JSONException {
        StringBuilder query = new StringBuilder();
        for (NameValuePair pair : params) {
            if (query.length() > 0) {
                query.append('&');
            }
            // Example: names a and b with values "x y" and "1" give a=x+y&b=1, since URLEncoder
            // turns spaces into plus signs.
            query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        HttpURLConnection connection;
        // The comparison is exact and case-sensitive, so "post" or any other string takes the
        // query-string branch.
        if (method.equals("POST")) {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(query.toString().getBytes("UTF-8"));
            out.close();
        } else {
            // With an empty list the URL ends in a bare question mark.
            connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
        }

        // For an error status HttpURLConnection throws IOException here instead of returning the
        // error body.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Chunks are collected until read returns -1, and decoding happens only afterwards, so a
        // multibyte UTF-8 character split across two chunks is still decoded whole.
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        return new JSONObject(body.toString("UTF-8"));
    }
}
