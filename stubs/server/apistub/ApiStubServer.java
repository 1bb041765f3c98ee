// Stand-in for the operator's API server: a plain HTTP server on 127.0.0.1 that answers every call
// the app makes from accounts kept in memory. Run main() on its own, or start() it from a test.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes on method and path only (the app's hosts are rewritten to this server). Identity calls
 * are in {@link Identity}; customer calls check the bearer token, answer for the token's own
 * account only (403 otherwise) and take their data from {@link Customers}.
 */
public final class ApiStubServer {

    /** An answer: status, the Location of a redirect, and a body (JSON unless empty). */
    static final class Reply {
        final int status;
        final String location, body;

        Reply(int status, String location, String body) {
            this.status = status;
            this.location = location;
            this.body = body;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, null, GSON.toJson(body));
        }
    }

    /** Ends a call with the customer API's error body {"code","message"}. */
    static final class Failure extends RuntimeException {
        final Reply reply;

        Failure(int status, String code, String message) {
            super(message);
            reply = Reply.json(status, Customers.obj("code", code, "message", message));
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Pattern CUSTOMER = Pattern.compile("/[\\w-]+/v1/customers/([^/]+)(/.*)?");
    private static final Pattern ADD_ONS = Pattern.compile("/mobile-subscriptions/([^/]+)/add-ons");
    private static final Pattern BILL = Pattern.compile("/bills/([^/]+)");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Customers customers;
    private final Identity identity;
    private final Map<String, String> remoteConfig = new LinkedHashMap<>();
    /** While non-zero, every customer call answers with this status (an outage). */
    private int outage;
    /** The content file that replaces the app's bundled config.json, once one is published. */
    private String contentFile;

    private ApiStubServer(int port) throws IOException {
        try (InputStream seed = ApiStubServer.class.getResourceAsStream("/apistub-seed.json")) {
            if (seed == null) {
                throw new IOException("apistub-seed.json is not on the class path");
            }
            customers = new Customers(new InputStreamReader(seed, StandardCharsets.UTF_8), Instant.now());
        }
        identity = new Identity(customers);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "api-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    // ---- the Java API for tests and the start command ----------------------------------------

    /** Starts the server on 127.0.0.1 at the port, 0 for a free one. */
    public static ApiStubServer start(int port) {
        try {
            ApiStubServer server = new ApiStubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** e.g. http://127.0.0.1:41234, the value for the app's api.base.url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last one-time code sent to an e-mail address or phone number (any of 447.., 07.., +447..), or null. */
    public synchronized String lastCode(String destination) {
        return identity.outbox.get(destinationKey(destination));
    }

    /** Makes every access token of the account expired, so its next call gets code 42. */
    /** The token answer of a completed login for the account: the test's way to start signed in. */
    public synchronized String signIn(String accountNumber) {
        return identity.signIn(accountNumber);
    }

    /** Starts (status 5xx) or ends (0) an outage of the customer calls. */
    public synchronized void setOutage(int status) {
        outage = status;
    }

    /** Publishes a content file, served instead of the app's bundled config.json. */
    public synchronized void setContentFile(String json) {
        contentFile = json;
    }

    /** The account's stored contact preferences, live: a test may change what the server holds. */
    public synchronized JsonObject contactPreferences(String accountNumber) {
        return account(accountNumber).contactPreferences;
    }

    public synchronized void expireAccessTokens(String accountNumber) {
        identity.expireAccessTokens(accountNumber);
    }

    /** A value GET /remote-config hands to the app's remote config. */
    public synchronized void setRemoteConfig(String key, String value) {
        remoteConfig.put(key, value);
    }

    public synchronized double smartCap(String accountNumber) {
        return account(accountNumber).smartCap;
    }

    /** The description of the account's plan (after an UPGRADE, the new one). */
    public synchronized String plan(String accountNumber) {
        return account(accountNumber).plan.get("description").getAsString();
    }

    /** The description of the plan a CHANGE scheduled for the renewal date, or null. */
    public synchronized String pendingPlan(String accountNumber) {
        Customers.Account account = account(accountNumber);
        return account.pendingPlan == null ? null : account.pendingPlan.get("description").getAsString();
    }

    /** Ends an upgrade's processing (isPricePlanInProgress false) and brings a scheduled change in. */
    public synchronized void completePlanChange(String accountNumber) {
        customers.completePlanChange(account(accountNumber));
    }

    /** The PCI-CS notification bodies recorded for the account, oldest first. */
    public synchronized List<JsonObject> pciCsNotifications(String accountNumber) {
        return new ArrayList<>(account(accountNumber).notifications);
    }

    /** How many of the account's refresh tokens have been revoked (log out). */
    public synchronized int revokedRefreshTokens(String accountNumber) {
        return identity.revokedRefreshTokens(accountNumber);
    }

    /**
     * Starts on the port in args[0] or system property apistub.port (default: a free one), prints
     * the base URL and the logins, and runs until killed.
     */
    public static void main(String[] args) throws InterruptedException {
        ApiStubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("apistub.port", 0));
        System.out.println("API stand-in listening on " + server.baseUrl());
        for (Customers.Account a : server.customers.accounts.values()) {
            System.out.println("  " + a.username + " / " + a.password + "  account " + a.number + ", msisdn " + a.msisdn
                    + (a.needsCode ? ", one-time code to " + a.email + " or " + a.msisdn : "")
                    + (a.ceased != null ? ", ceased" : ""));
        }
        Thread.currentThread().join();
    }

    // ---- routing -----------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                reply = route(exchange, method, path, query, body);
            }
        } catch (Failure failure) {
            reply = failure.reply;
        } catch (JsonParseException | IllegalStateException e) {
            reply = new Failure(400, "20", "Malformed request body").reply;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Failure(500, "50", "Internal error: " + e).reply;
        }
        byte[] bytes = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        if (bytes.length > 0) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(HttpExchange exchange, String method, String path, Map<String, String> query, String body) {
        boolean get = method.equals("GET"), post = method.equals("POST"), put = method.equals("PUT");
        if (post && path.equals("/v1/identity/authorize")) {
            return identity.authorize(form(body));
        } else if (post && path.equals("/v1/identity/authorize/otp")) {
            return identity.otp(form(body));
        } else if (post && path.equals("/v1/identity/token")) {
            return identity.token(form(body));
        } else if (post && path.equals("/v1/identity/revoke")) {
            return identity.revoke(form(body));
        } else if (get && path.equals("/remote-config")) {
            return Reply.json(200, GSON.toJsonTree(remoteConfig));
        } else if (get && path.equals("/content/config.json")) {
            return contentFile != null ? new Reply(200, null, contentFile) : asset("config.json");
        } else if (get && path.equals("/content/help/json/index.json")) {
            return asset("help.json");
        } else if (post && path.endsWith("/v1/customers/PCI-CS-notifications")) {
            // The customer is named in a customerId header; without one, the token's account. (The
            // HttpServer refuses a header name with a trailing space with 400 before this runs.)
            String own = identity.accountOf(header(exchange, "Authorization"));
            String named = header(exchange, "customerId");
            own(own, named == null ? own : named).notifications.add(json(body));
            return Reply.json(200, new JsonObject());
        }
        Matcher customer = CUSTOMER.matcher(path);
        if (!customer.matches()) {
            throw new Failure(404, "60", "Resource not found");
        }
        Customers.Account a = own(identity.accountOf(header(exchange, "Authorization")), customer.group(1));
        if (outage != 0) {
            throw new Failure(outage, "01", "Service unavailable");
        }
        String rest = customer.group(2) == null ? "" : customer.group(2);
        Matcher addOns = ADD_ONS.matcher(rest), bill = BILL.matcher(rest);
        if (get && rest.isEmpty()) {
            return Reply.json(200, customers.customerDetails(a));
        } else if (get && rest.equals("/usage-summary")) {
            return Reply.json(200, customers.usageSummary(a));
        } else if (get && addOns.matches() && sameNumber(addOns.group(1), a.msisdn)) {
            return Reply.json(200, customers.currentAddOns(a));
        } else if (get && rest.equals("/bills")) {
            return Reply.json(200, customers.bills(a, query));
        } else if (get && bill.matches() && customers.findBill(a, bill.group(1)) != null) {
            return Reply.json(200, customers.bill(a, customers.findBill(a, bill.group(1))));
        } else if (get && rest.equals("/usage-caps")) {
            return Reply.json(200, customers.smartCap(a));
        } else if (put && rest.equals("/usage-caps")) {
            JsonElement value = json(body).get("value");
            if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber() || value.getAsDouble() < 0) {
                throw new Failure(400, "30", "Invalid smart cap value");
            }
            a.smartCap = Customers.round(value.getAsDouble());
            return Reply.json(202, customers.smartCap(a)); // accepted: the app counts only 202 as set
        } else if (get && rest.equals("/packages")) {
            return Reply.json(200, customers.packages(a));
        } else if (put && rest.equals("/packages")) {
            JsonObject change = json(body);
            String code = customers.changePlan(a, header(exchange, "msisdn"),
                    text(change, "description"), text(change, "packageChangeType"));
            if (code != null) {
                throw new Failure(code.equals("102") || code.equals("106") ? 409 : 400, code, "Plan change refused (" + code + ")");
            }
            return new Reply(202, null, "");
        } else if (get && (rest.equals("/itemised-usage") || rest.equals("/nextbill-itemised-usage"))) {
            JsonObject page = customers.itemised(a, rest.startsWith("/nextbill"), query);
            if (page == null) {
                throw new Failure(404, "60", "Resource not found");
            }
            return Reply.json(200, page);
        } else if (get && rest.equals("/notification-preferences")) {
            return Reply.json(200, a.contactPreferences);
        }
        throw new Failure(404, "60", "Resource not found");
    }

    /** The account named in the path, if the token's account is that one; 403 otherwise. */
    private Customers.Account own(String tokenAccount, String named) {
        if (!tokenAccount.equals(named)) {
            throw new Failure(403, "52", "Forbidden user");
        }
        return account(named);
    }

    private Customers.Account account(String accountNumber) {
        Customers.Account account = customers.accounts.get(accountNumber);
        if (account == null) {
            throw new Failure(404, "60", "Resource not found");
        }
        return account;
    }

    /**
     * One of the app's own assets: src/main/assets under the working directory (the project),
     * else assets/ on the class path; 404 while it does not exist.
     */
    private static Reply asset(String name) {
        try {
            Path file = Paths.get(System.getProperty("user.dir"), "src", "main", "assets", name);
            if (Files.isRegularFile(file)) {
                return new Reply(200, null, Files.readString(file));
            }
            try (InputStream in = ApiStubServer.class.getResourceAsStream("/assets/" + name)) {
                if (in != null) {
                    return new Reply(200, null, new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new Failure(404, "60", "Resource not found");
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** A request header by name, ignoring case and surrounding spaces in the name. */
    private static String header(HttpExchange exchange, String name) {
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            if (entry.getKey() != null && entry.getKey().trim().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0).trim();
            }
        }
        return null;
    }

    /** A JSON object body, or a form body read as one. */
    private static JsonObject json(String body) {
        if (body.trim().startsWith("{")) {
            return JsonParser.parseString(body).getAsJsonObject();
        }
        return GSON.toJsonTree(form(body)).getAsJsonObject();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** Decodes a query string or form body. */
    static Map<String, String> form(String encoded) {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    /** Whether two UK phone numbers are the same, written 447.., +44 7.. or 07... */
    static boolean sameNumber(String one, String other) {
        String a = phoneDigits(one), b = phoneDigits(other);
        return !a.isEmpty() && a.equals(b);
    }

    private static String phoneDigits(String number) {
        if (number == null || number.contains("@")) {
            return "";
        }
        String digits = number.replaceAll("\\D", "");
        return digits.startsWith("0") ? "44" + digits.substring(1) : digits;
    }

    /** The outbox key of a destination: a phone number's digits as 44.., an address in lower case. */
    static String destinationKey(String destination) {
        String digits = phoneDigits(destination);
        return digits.isEmpty() ? String.valueOf(destination).trim().toLowerCase() : digits;
    }
}
