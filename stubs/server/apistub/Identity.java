// Stand-in for the operator's API server: the identity calls (authorize, one-time code, token,
// refresh, revoke) and the bearer-token check of the customer calls.
package apistub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Authorization-code login with PKCE (S256) and, for accounts that need one, a one-time code sent
 * to the account's e-mail address or phone. Answers follow the app's reading: a 302 whose Location
 * starts with the redirect URI, or JSON with error and error_description.
 */
final class Identity {

    static final String REDIRECT = "https://app.example/redirect";
    static final int MAX_ATTEMPTS = 3;
    static final long ACCESS_SECONDS = 3600, REFRESH_SECONDS = 90L * 24 * 3600;

    /** An authorize call: its state and code challenge, and the one-time code while one is due. */
    private static final class Login {
        Customers.Account account;
        String state, challenge, code;
        int attempts;
    }

    /** A refresh token (session) or an access token belonging to one. */
    private static final class Token {
        String account, refresh;
        Instant expires;
        boolean revoked;
    }

    private final Customers customers;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Login> pending = new HashMap<>();
    private final Map<String, Login> authCodes = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    /** Destination (normalised) to the last code sent there: the SMS and mail gateway's log. */
    final Map<String, String> outbox = new HashMap<>();

    Identity(Customers customers) {
        this.customers = customers;
    }

    /** POST /v1/identity/authorize */
    ApiStubServer.Reply authorize(Map<String, String> form) {
        Login login = new Login();
        login.state = form.getOrDefault("state", "");
        login.challenge = form.get("code_challenge");
        if (!"code".equals(form.get("response_type")) || login.challenge == null
                || !"S256".equals(form.get("code_challenge_method"))) {
            return redirect("error=invalid_request&error_description=" + encode("PKCE S256 code challenge required"), login);
        }
        for (Customers.Account account : customers.accounts.values()) {
            if (account.username.equalsIgnoreCase(form.getOrDefault("username", ""))
                    && account.password.equals(form.get("password"))) {
                login.account = account;
            }
        }
        if (login.account == null) {
            return redirect("error=invalid_credentials&error_description=" + encode("invalid username or password"), login);
        }
        if (!login.account.needsCode) {
            return redirect("code=" + issueCode(login), login);
        }
        String requestId = newId();
        pending.put(requestId, login);
        JsonObject details = Customers.obj("emailId", login.account.email, "phone_number", login.account.msisdn);
        return redirect("requestId=" + requestId + "&otp_details=" + jwt(details), login);
    }

    /** POST /v1/identity/authorize/otp: with destination it sends a code, with otp it checks one. */
    ApiStubServer.Reply otp(Map<String, String> form) {
        String requestId = form.get("request_id");
        Login login = requestId == null ? null : pending.get(requestId);
        if (login == null) {
            return error(400, "invalid_request_id", "invalid request id");
        }
        if (form.containsKey("destination")) {
            String destination = form.get("destination");
            if (!ApiStubServer.sameNumber(destination, login.account.msisdn)
                    && !destination.trim().equalsIgnoreCase(login.account.email)) {
                return error(400, "invalid_request", "unknown destination");
            }
            login.code = String.format("%04d", random.nextInt(10000));
            outbox.put(ApiStubServer.destinationKey(destination), login.code);
            System.out.println("[gateway] one-time code " + login.code + " sent to " + destination.trim());
            return ApiStubServer.Reply.json(200, Customers.obj("requestId", requestId));
        }
        if (login.code != null && login.code.equals(form.get("otp"))) {
            pending.remove(requestId);
            return redirect("code=" + issueCode(login), login);
        }
        if (++login.attempts >= MAX_ATTEMPTS) {
            pending.remove(requestId);
            return error(400, "access_denied", "max attempts reached");
        }
        return error(400, "invalid_request", "pin passed is invalid");
    }

    /** POST /v1/identity/token: grant_type authorization_code (with the PKCE verifier) or refresh_token. */
    ApiStubServer.Reply token(Map<String, String> form) {
        String grant = form.getOrDefault("grant_type", "");
        if (grant.equals("authorization_code")) {
            Login login = authCodes.remove(form.getOrDefault("code", ""));
            if (login == null) {
                return error(400, "invalid_grant", "invalid authorization code");
            }
            if (!login.challenge.equals(challenge(form.getOrDefault("code_verifier", "")))) {
                return error(400, "invalid_grant", "code_challenge is incorrect");
            }
            Token session = new Token();
            session.account = login.account.number;
            session.refresh = newId();
            session.expires = Instant.now().plusSeconds(REFRESH_SECONDS);
            refreshTokens.put(session.refresh, session);
            return tokens(session);
        }
        if (grant.equals("refresh_token")) {
            Token session = refreshTokens.get(form.getOrDefault("refresh_token", ""));
            if (session == null || session.revoked || session.expires.isBefore(Instant.now())) {
                // the refresh goes through the API gateway, which answers with its own error shape
                return ApiStubServer.Reply.json(401, Customers.obj("code", "30", "message", "Invalid refresh token"));
            }
            return tokens(session);
        }
        return error(400, "unsupported_grant_type", "unsupported grant type");
    }

    /** POST /v1/identity/revoke: revokes a refresh token and every access token issued with it. */
    ApiStubServer.Reply revoke(Map<String, String> form) {
        String token = form.getOrDefault("token", "");
        Token session = refreshTokens.get(token);
        if (session != null) {
            session.revoked = true;
            accessTokens.values().stream().filter(t -> token.equals(t.refresh)).forEach(t -> t.revoked = true);
        } else if (accessTokens.containsKey(token)) {
            accessTokens.get(token).revoked = true;
        }
        return new ApiStubServer.Reply(200, null, "");
    }

    /** The account number a bearer token stands for, or the 401 the app acts on (42: refresh). */
    String accountOf(String authorization) {
        Token token = authorization == null || !authorization.startsWith("Bearer ")
                ? null : accessTokens.get(authorization.substring(7).trim());
        if (token == null || token.revoked) {
            throw new ApiStubServer.Failure(401, "40", "Invalid access token");
        }
        if (token.expires.isBefore(Instant.now())) {
            throw new ApiStubServer.Failure(401, "42", "Access token expired");
        }
        return token.account;
    }

    /** A new session for the account, as a completed login gets: the token answer's JSON. */
    String signIn(String accountNumber) {
        Token session = new Token();
        session.account = accountNumber;
        session.refresh = newId();
        session.expires = Instant.now().plusSeconds(REFRESH_SECONDS);
        refreshTokens.put(session.refresh, session);
        return tokens(session).body;
    }

    void expireAccessTokens(String accountNumber) {
        accessTokens.values().stream().filter(t -> t.account.equals(accountNumber)).forEach(t -> t.expires = Instant.EPOCH);
    }

    int revokedRefreshTokens(String accountNumber) {
        return (int) refreshTokens.values().stream().filter(t -> t.account.equals(accountNumber) && t.revoked).count();
    }

    // ---- helpers -----------------------------------------------------------------------------

    private ApiStubServer.Reply tokens(Token session) {
        Token access = new Token();
        access.account = session.account;
        access.refresh = session.refresh;
        access.expires = Instant.now().plusSeconds(ACCESS_SECONDS);
        String accessToken = newId();
        accessTokens.put(accessToken, access);

        Customers.Account account = customers.accounts.get(session.account);
        long now = System.currentTimeMillis();
        JsonObject claims = Customers.obj("sub", account.number, "account_number", account.number,
                "given_name", account.firstName, "phone_number", account.msisdn,
                "access_restricted", account.ceased != null ? "true" : "false", "iat", now / 1000, "exp", now / 1000 + ACCESS_SECONDS);
        if (account.ceased != null) {
            claims.addProperty("cease_date", Customers.date(account.ceased));
        }
        return ApiStubServer.Reply.json(200, Customers.obj("access_token", accessToken, "expires_in", ACCESS_SECONDS,
                "issued_at", now, "id_token", jwt(claims), "refresh_token", session.refresh,
                "refresh_token_issued_at", session.expires.toEpochMilli() - REFRESH_SECONDS * 1000,
                "refresh_token_expires_in", REFRESH_SECONDS, "scope", "openid profile", "token_type", "Bearer"));
    }

    private String issueCode(Login login) {
        String code = newId();
        authCodes.put(code, login);
        return code;
    }

    private static ApiStubServer.Reply redirect(String query, Login login) {
        return new ApiStubServer.Reply(302, REDIRECT + "?" + query + "&state=" + encode(login.state), "");
    }

    private static ApiStubServer.Reply error(int status, String error, String description) {
        return ApiStubServer.Reply.json(status, Customers.obj("error", error, "error_description", description));
    }

    private String newId() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** base64url(SHA-256(verifier)), the S256 code challenge. */
    static String challenge(String verifier) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JWT with the claims, signed HS256 with a fixed key (the app only decodes it). */
    static String jwt(JsonObject claims) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String content = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("api-stand-in".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return content + "." + base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        return java.net.URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
