// STAND-IN: the partner portal's onDemand_Partner_PartnerDriverProcess.php, which can't be had here.
// A small HTTP server on a free loopback port that reads the POSTed JSON and answers
// partner_registration_otp_verify, partner_resendOtp and partner_registration_list from the data it is
// given: {"<userId>": {"otp": "1234", "verified": false, "registrations": [{"regNo", "driverName",
// "status", "date"}]}}. It sets the JVM's http.proxyHost/http.proxyPort, so the app's URLs reach it as written.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;

public class PartnerPortalStub {
    private final JSONObject partners;
    private final HttpServer server;
    private final Random random = new Random();

    public PartnerPortalStub(JSONObject partners) throws IOException {
        this.partners = partners;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = new byte[0];
        int code = 404;
        if (exchange.getRequestURI().getPath().endsWith("/onDemand_Partner_PartnerDriverProcess.php")) {
            try {
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = answer(new JSONObject(request)).toString().getBytes(StandardCharsets.UTF_8);
                code = 200;
            } catch (JSONException e) {
                code = 400;
            }
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(JSONObject request) throws JSONException {
        String method = request.optString("method");
        String userId = request.optString(method.equals("partner_resendOtp") ? "userId" : "partnerId");
        JSONObject partner = partners.optJSONObject(userId);
        if (partner == null) {
            return reply("400", new JSONObject().put("msg", "Partner not found"));
        }
        switch (method) {
            case "partner_registration_otp_verify":
                if (!partner.getString("otp").equals(request.optString("otp"))) {
                    return reply("400", new JSONObject().put("msg", "Invalid OTP"));
                }
                partner.put("verified", true);
                return reply("200", new JSONObject().put("userId", userId));
            case "partner_resendOtp":
                if (partner.optBoolean("verified")) {
                    return reply("400", new JSONObject().put("msg", "Already verified").put("userId", userId));
                }
                String otp = String.format("%04d", random.nextInt(10000));
                partner.put("otp", otp);
                System.out.println("SMS to partner " + userId + ": your OTP is " + otp);
                return reply("200", new JSONObject().put("msg", "OTP sent"));
            case "partner_registration_list":
                JSONArray registrations = partner.optJSONArray("registrations");
                return new JSONObject().put("status", "200").put("result", registrations == null ? new JSONArray() : registrations);
            default:
                return reply("400", new JSONObject().put("msg", "Unknown method"));
        }
    }

    private static JSONObject reply(String status, JSONObject result) throws JSONException {
        return new JSONObject().put("status", status).put("result", new JSONArray().put(result));
    }
}
