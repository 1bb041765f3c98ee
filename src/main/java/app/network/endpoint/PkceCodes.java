package app.network.endpoint;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * A fresh PKCE pair: a random verifier and its S256 challenge, base64url without padding.
 */
public class PkceCodes {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    public final String codeVerifier;
    public final String codeChallenge;

    public PkceCodes() {
        byte[] random = new byte[32];
        new SecureRandom().nextBytes(random);
        codeVerifier = Base64.encodeToString(random, FLAGS);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(codeVerifier.getBytes(StandardCharsets.US_ASCII));
            codeChallenge = Base64.encodeToString(digest, FLAGS);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
