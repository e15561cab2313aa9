// Stand-in for every server that the app calls (the app's own API, the 1SDK analytics API). It listens on
// 127.0.0.1 ports 80 (http) and 443 (https, with the key store that the build makes for every host name of
// stubs/hosts), keeps its state in memory and logs one line per request to standard output.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {
    private static boolean started;
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private Server() {
    }

    /** Starts both listeners once per class loader; a port already bound is served by that server. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            http.createContext("/", Server::handle);
            http.setExecutor(Executors.newCachedThreadPool(Server::daemon));
            http.start();

            char[] password = "standin".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
                keys.load(in, password);
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
            // The JDK's TLS reads its curves once per JVM; read them before Robolectric's Conscrypt provider can answer.
            java.security.Provider conscrypt = java.security.Security.getProvider("Conscrypt");
            java.security.Security.removeProvider("Conscrypt");
            try {
                tls.createSSLEngine();
            } finally {
                if (conscrypt != null) {
                    java.security.Security.insertProviderAt(conscrypt, 1);
                }
            }
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", Server::handle);
            https.setExecutor(Executors.newCachedThreadPool(Server::daemon));
            https.start();
        } catch (java.net.BindException e) {
            System.out.println("[standin] ports already served: " + e.getMessage());
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        return t;
    }

    /** The log lines of the requests answered so far, oldest first. */
    public static List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        String path = exchange.getRequestURI().getPath();
        try {
            byte[] body = readAll(exchange.getRequestBody());
            // The SDK's events are JSON, sent in UTF-8; the app's forms are read byte for byte.
            String text = new String(body, path.startsWith("/dp") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
            if (path.equals("/dp") || path.startsWith("/dp/")) {
                reply = Sdk.handle(exchange, path, text);
            } else if (path.startsWith("/index.php/Api/Inbox")) {
                reply = Api.inbox(exchange.getRequestURI().getRawQuery());
            } else if (path.startsWith("/index.php/Api/")) {
                String name = path.substring("/index.php/Api/".length()).replaceAll("/$", "");
                reply = Api.handle(name, exchange.getRequestHeaders().getFirst("WSH"), text);
            } else if (path.startsWith("/rest/api/v1/vusers")) {
                reply = Api.verification(exchange.getRequestMethod(), exchange.getRequestURI().getRawQuery(), text);
            } else if (path.equals("/termsandcondition") || path.equals("/privacy")) {
                reply = new Reply(200, "text/html", page(path.equals("/privacy") ? "Privacy Policy" : "Terms and Conditions"), "");
            } else if (path.equals("/track")) {
                reply = Api.track(exchange.getRequestURI().getRawQuery());
            } else if (path.startsWith("/images/profile") && Api.picture(path.substring("/images/".length())) != null) {
                reply = new Reply(200, "image/jpeg", new String(Api.picture(path.substring("/images/".length())),
                        StandardCharsets.ISO_8859_1), "");
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                reply = new Reply(200, "image/png", image(path), "");
            } else {
                reply = new Reply(404, "text/plain", "not found", "");
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e), "");
        }
        String line = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host") + path
                + " " + reply.logged + " -> " + reply.status;
        requests.add(line);
        System.out.println("[standin] " + line);
        byte[] out = reply.body.getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.status == 302) {
            exchange.getResponseHeaders().set("Location", reply.body);
        }
        if (reply.status == 204) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            exchange.sendResponseHeaders(reply.status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    /** A plain web page with a title and the app's rules in short. */
    private static String page(String title) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + "<p>Points are earned for trying the offered apps and redeemed for recharges (10 points = Rs. 1)."
                + " Your details are used only to run your account.</p></body></html>";
    }

    /** A plain placeholder image for an image URL that the server hands out: one solid colour per name. */
    private static String image(String path) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.getHSBColor(Math.floorMod(path.hashCode() * 37, 360) / 360f, 0.6f, 0.85f));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** One answer: status, content type, body, and what the log line shows of the request. */
    static final class Reply {
        final int status;
        final String type;
        final String body;
        final String logged;

        Reply(int status, String type, String body, String logged) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.logged = logged;
        }
    }
}
