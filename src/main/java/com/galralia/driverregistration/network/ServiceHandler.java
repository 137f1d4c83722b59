/*
 * Performs one blocking HTTP request and returns the whole answer as a UTF-8 string. Connect and
 * read timeouts come from AppConstant. For POST the JSON params go in the body, and the answer is
 * gathered in memory before decoding. Any IOException, timeouts included, gives null, and the
 * connection is disconnected in every case.
 */
package com.galralia.driverregistration.network;

import com.galralia.driverregistration.util.AppConstant;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceHandler {
    /**
     * Only this value sends a body; any other method value keeps HttpURLConnection's default GET
     * and ignores params.
     */
    public static final int POST = 2;

    // Returns the body of the answer, or null when the call fails
    public String makeServiceCall(String url, int method, JSONObject params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(AppConstant.NETWORK_CONNECTION_TIMEOUT_CONSTANT);
            connection.setReadTimeout(AppConstant.NETWORK_SOCKET_TIMEOUT_CONSTANT);
            if (method == POST) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                // With POST, params must not be null; a null throws a NullPointerException, which
                // the IOException handler does not catch.
                out.write(params.toString().getBytes("UTF-8"));
                out.close();
            }
            // HttpURLConnection throws here for an HTTP error status, so an error answer gives
            // null rather than its body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decoding only after every chunk is collected keeps a multi-byte UTF-8 character
            // intact even when it spans two 4096-byte reads.
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
