// STAND-IN: the partner portal's onDemand_Partner_PartnerDriverProcess.php, which can't be had here.
// A small HTTPS server on a free loopback port that reads the POSTed JSON and answers
// partner_registration_otp_verify, partner_resendOtp and partner_registration_list from the data it is
// given: {"<userId>": {"otp": "1234", "verified": false, "registrations": [{"regNo", "driverName",
// "status", "date"}]}}. It sets the JVM's https.proxyHost/https.proxyPort to a loopback tunnel in front of it
// and makes the JVM's HTTPS calls trust its own certificate, so the app's URLs reach it as written.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Each HTTPS request reaches handle through a CONNECT tunnel thread that pipes bytes both ways to
 * the HttpsServer. answer then looks up the partner by userId for partner_resendOtp and by
 * partnerId for every other method. It changes the shared partners object under the instance lock,
 * so a verify marks the partner verified and a resend replaces its otp and prints it. Only HTTPS
 * connections opened after the constructor runs use the proxy properties and default socket
 * factory it installs. stop closes the tunnel and the server but leaves those JVM settings in
 * place, and every instance shares the one SSLContext.
 */
public class PartnerPortalStub {
    private final JSONObject partners;
    private static SSLContext tls;
    private final HttpsServer server;
    private final ServerSocket tunnel;
    private final Random random = new Random();

    public PartnerPortalStub(JSONObject partners) throws Exception {
        this.partners = partners;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accepting = new Thread(this::tunnel);
        accepting.setDaemon(true);
        accepting.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
    }

    public void stop() throws IOException {
        tunnel.close();
        server.stop(0);
    }

    // A key and a certificate for the portal's host names, made once with the JDK's keytool
    private static synchronized SSLContext tls() throws Exception {
        if (tls == null) {
            Path store = Files.createTempDirectory("portal").resolve("portal.p12");
            char[] password = "portal".toCharArray();
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keyalg", "RSA", "-alias", "portal", "-dname", "CN=www.partner-portal.example",
                    "-ext", "SAN=dns:www.partner-portal.example,dns:www.ridehub.example", "-validity", "2",
                    "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", "portal").inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store.toFile())) {
                keys.load(in, password);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        }
        return tls;
    }

    // Answers each CONNECT that the JVM sends to its https proxy, then joins that connection to the server
    private void tunnel() {
        while (!tunnel.isClosed()) {
            try {
                Socket app = tunnel.accept();
                InputStream in = app.getInputStream();
                for (int matched = 0, c; matched < 4 && (c = in.read()) != -1; ) {
                    matched = c == "\r\n\r\n".charAt(matched) ? matched + 1 : c == '\r' ? 1 : 0;
                }
                app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket portal = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
                pipe(app, portal);
                pipe(portal, app);
            } catch (IOException e) {
                // the tunnel is closed, or one connection failed
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        Thread thread = new Thread(() -> {
            try (Socket source = from; Socket target = to) {
                source.getInputStream().transferTo(target.getOutputStream());
            } catch (IOException e) {
                // the other side closed the connection
            }
        });
        thread.setDaemon(true);
        thread.start();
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
