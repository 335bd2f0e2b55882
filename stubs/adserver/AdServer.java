// Stand-in for the SuezX ad server behind https://ad.adserver.example and https://ad.sdk.example (not
// reachable here): an HTTPS server on 127.0.0.1:443 that answers each ad request from its own query.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Rules, read from the query: ii "nofill" gives 204, ii "error" 500, pi "unknown" 404, ii "garbage" a
 * 200 body that is neither JSON nor HTML. Otherwise 200 with a creative naming pi and ii: JSON for
 * /appbanner.serve, HTML for /appbanner.ad; ii "json" or "html" picks the format instead.
 */
public final class AdServer {
    private static boolean started;

    /** Binds once per JVM; a copy of this server already holding the port (another JVM) is used as is. */
    public static synchronized void start() {
        if (started) return;
        try {
            bind();
        } catch (Exception e) {
            throw new IllegalStateException("ad server did not start", e);
        }
        started = true;
    }

    private static void bind() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/adserver/adserver.p12"))) {
            keys.load(in, password);
        }
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "adserver"); t.setDaemon(true); return t; }));
            server.createContext("/", AdServer::answer);
            // The dispatcher thread takes its daemon flag from the thread that starts it: never hold the JVM open.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, tmf.getTrustManagers(), null);
            try (SSLSocket socket = (SSLSocket) tls.getSocketFactory().createSocket("127.0.0.1", 443)) {
                socket.startHandshake();   // fails unless the holder presents this server's certificate
            } catch (Exception other) {
                throw new IllegalStateException("127.0.0.1:443 is held by something other than the ad server", other);
            }
        }
    }

    private static void answer(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String pi = query.getOrDefault("pi", ""), ii = query.getOrDefault("ii", "");
        int status = HttpURLConnection.HTTP_OK;
        String type = "text/plain", body;
        if (!"GET".equals(exchange.getRequestMethod())) { status = HttpURLConnection.HTTP_BAD_METHOD; body = "GET only"; }
        else if (!path.equals("/appbanner.serve") && !path.equals("/appbanner.ad")) { status = HttpURLConnection.HTTP_NOT_FOUND; body = "no such path"; }
        else if (pi.isEmpty() || pi.equals("unknown")) { status = HttpURLConnection.HTTP_NOT_FOUND; body = "unknown publisher " + pi; }
        else if (ii.equals("nofill")) { status = HttpURLConnection.HTTP_NO_CONTENT; body = ""; }
        else if (ii.equals("error")) { status = HttpURLConnection.HTTP_INTERNAL_ERROR; body = "inventory error"; }
        else if (ii.equals("garbage")) { body = "no ad for " + pi + "/" + ii; }
        else {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String html = "<html><body style=\"margin:0\"><a id=\"ad\" href=\"https://" + escape(host == null ? "ad.adserver.example" : host)
                    + "/click?pi=" + escape(URLEncoder.encode(pi, StandardCharsets.UTF_8)) + "&amp;ii=" + escape(URLEncoder.encode(ii, StandardCharsets.UTF_8)) + "\">Ad for publisher " + escape(pi) + ", inventory " + escape(ii)
                    + "</a><button id=\"close\" onclick=\"tpmn_android.setClose('')\">X</button></body></html>";
            boolean banner = path.equals("/appbanner.serve");
            if (ii.equals("json") || (banner && !ii.equals("html"))) {
                type = "application/json";
                body = "{\"adHeight\":" + (banner ? 50 : 480) + ",\"adWidth\":320,\"html\":\""
                        + html.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
            } else {
                type = "text/html";
                body = html;
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, status == HttpURLConnection.HTTP_NO_CONTENT ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (status != HttpURLConnection.HTTP_NO_CONTENT) out.write(bytes);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;").replaceAll("\\p{Cntrl}", " ");
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("ad server on https://127.0.0.1:443 (ad.adserver.example, ad.sdk.example)");
        new CountDownLatch(1).await();
    }
}
