// Stand-in for the feedback SDK's service (app/diagnostics): the real service cannot be had here.
package feedbackstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;

/**
 * A small HTTP server on 127.0.0.1 answering what the SDK asks: the auth gateway (API token in,
 * access token out), the configuration with the forms 1632 and 2132, and their form templates.
 * It issues one API token, whose payload names this server's auth gateway; only that token and
 * the access tokens it hands out are accepted.
 */
public final class FeedbackServiceStandIn {

    public static final long PROPERTY_ID = 1000L;
    /** The configuration blocks the form pages' links that start with this. */
    public static final String BLOCKED_URL = "https://feedback.example/internal/";

    private final HttpServer server;
    private final String base;
    private final String apiToken;
    private String accessToken;
    private final Path templates;

    private FeedbackServiceStandIn(HttpServer server) {
        this.server = server;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort();
        this.apiToken = token("{\"authUrl\":\"" + base + "/auth\",\"propertyId\":" + PROPERTY_ID + "}");
        this.templates = Paths.get(System.getProperty("feedback.stub.templates", "stubs/server/feedbackstub/templates"));
        server.createContext("/auth", this::auth);
        server.createContext("/config", this::config);
        server.createContext("/templates/", this::template);
    }

    /** Starts the stand-in on a free port of 127.0.0.1. */
    public static FeedbackServiceStandIn start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        FeedbackServiceStandIn standIn = new FeedbackServiceStandIn(server);
        server.start();
        return standIn;
    }

    /** The API token the app starts the SDK with: JWT-like, its payload pointing at this server. */
    public String apiToken() {
        return apiToken;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private void auth(HttpExchange exchange) throws IOException {
        if (!("Bearer " + apiToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, "{\"error\":\"unknown API token\"}");
            return;
        }
        accessToken = token("{\"getConfigUrl\":\"" + base + "/config\",\"propertyId\":" + PROPERTY_ID
                + ",\"createTime\":" + System.currentTimeMillis() + ",\"ttl\":3600000}");
        send(exchange, 200, "{\"accessToken\":\"" + accessToken + "\"}");
    }

    private void config(HttpExchange exchange) throws IOException {
        if (!authorised(exchange)) return;
        send(exchange, 200, "{\"id\":\"stand-in\",\"forms\":[" + form("1632", "Tell us what you think") + ","
                + form("2132", "Tell us what you think (dark)") + "],"
                + "\"formConfig\":{},\"settings\":{\"options\":{\"allowedUrls\":[\"" + BLOCKED_URL + "\"]},"
                + "\"extras\":{\"popupsAllowed\":true}},"
                + "\"analytics\":{\"realtime\":true,\"events\":{"
                + "\"FormDisplayed\":{\"enabled\":true,\"name\":\"FormDisplayed\"},"
                + "\"FormSubmitted\":{\"enabled\":true,\"name\":\"FormSubmitted\"}}}}");
    }

    private String form(String id, String title) {
        return "{\"formId\":\"" + id + "\",\"title\":\"" + title + "\",\"formViewType\":\"full\","
                + "\"templateRemoteUrl\":\"" + base + "/templates/form-" + id + ".html\"}";
    }

    private void template(HttpExchange exchange) throws IOException {
        if (!authorised(exchange)) return;
        Path file = templates.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "no such template");
            return;
        }
        send(exchange, 200, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private boolean authorised(HttpExchange exchange) throws IOException {
        if (accessToken != null && ("Bearer " + accessToken).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            return true;
        }
        send(exchange, 401, "{\"error\":\"access token missing or unknown\"}");
        return false;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A JWT-like token: base64url header, base64url JSON payload, and a placeholder signature. */
    private static String token(String payload) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".stand-in";
    }

    /** Runs the stand-in until stopped and prints the setting that starts the SDK against it. */
    public static void main(String[] args) throws Exception {
        FeedbackServiceStandIn standIn = start();
        System.out.println("-Dfeedback.sdk.token=" + standIn.apiToken());
        Thread.currentThread().join();
    }
}
