/*
 * Encrypts a string under a freshly generated key, stores it in preferences and reads it back,
 * alongside MD5 hex and URL-safe Base64 helpers. encryptAndStore writes four entries per id: the
 * salt under id+"s", a random UUID used as password under id+"k", the IV under id+"iv" and the
 * ciphertext under id itself. decryptStored reads the same four entries, rebuilds the key through
 * deriveKey from that password and salt, and decrypts with the stored IV. PreferenceManager must
 * be initialised before either is called.
 */
package app.dialog;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static final int PBKDF_ITERATION_COUNT = 1021;
    private static final int PBKDF_OUTPUT_KEY_LENGTH = 256;
    private static final String KEY_FACTORY_TYPE = "PBEWithSHA256And256BitAES-CBC-BC";

    /**
     * The salt must be a Base64 string in the DEFAULT flavour, as encryptAndStore writes it. The
     * same password and salt always give the same key, which is how decryption recovers it. The
     * raw key bytes are wrapped in an "AES" SecretKeySpec so the AES/CBC cipher accepts them.
     */
    public static SecretKey deriveKey(String password, String salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance(KEY_FACTORY_TYPE);
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.decode(salt, Base64.DEFAULT), PBKDF_ITERATION_COUNT, PBKDF_OUTPUT_KEY_LENGTH);
        SecretKey key = factory.generateSecret(spec);
        SecretKeySpec secret = new SecretKeySpec(key.getEncoded(), "AES");
        return secret;
    }


    /**
     * Returns null for null input or when MD5 is unavailable.
     */
    public static String md5Hex(String value) {
        if (value == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text can hash differently on
            // devices with another default.
            final byte[] digested = digest.digest(value.getBytes());
            // BigInteger with signum 1 reads the 16 digest bytes as a positive number, and %032X
            // left-pads with zeros to 32 upper-case hex digits. A digest that starts with a 0x00
            // byte therefore still yields 32 characters.
            return String.format("%032X", new BigInteger(1, digested));
        } catch (NoSuchAlgorithmException e) {
            Log.logError("x", "NoSuchAlgorithmException", e);
        }
        return null;
    }

    public static String base64Encode(String value) {
        // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_PADDING drops '=', so "ab"
        // becomes "YWI" rather than "YWI=". A null value throws NullPointerException.
        final String encodeToString = Base64.encodeToString(value.getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return encodeToString;
    }

    public static boolean encryptAndStore(String id, String value) {
        boolean result = false;
        try {
            PreferenceManager preferenceManager = PreferenceManager.getInstance();
            SecureRandom random = new SecureRandom();
            byte salt[] = new byte[20];
            random.nextBytes(salt);
            String key = UUID.randomUUID().toString();
            String saltString = Base64.encodeToString(salt, Base64.DEFAULT);
            // Each putString commits at once, so a failure later in this method leaves the earlier
            // entries stored. decryptStored only decrypts when all four entries are non-empty.
            preferenceManager.putString(id + "s", saltString);
            preferenceManager.putString(id + "k", key);
            SecretKey secret = deriveKey(key, saltString);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // 16 bytes, the AES block size that a CBC IV must match.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            IvParameterSpec ivspec = new IvParameterSpec(iv);
            final String ivString = Base64.encodeToString(iv, Base64.DEFAULT);
            preferenceManager.putString(id + "iv", ivString);
            cipher.init(Cipher.ENCRYPT_MODE, secret, ivspec);
            // The text is encoded as UTF-8 here and decoded as UTF-8 in decryptStored. The DEFAULT
            // Base64 flavour inserts line breaks, which decoding with DEFAULT accepts.
            String finalValue = Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
            preferenceManager.putString(id, finalValue);
            result = true;
        } catch (Exception e) {
            // Any exception, including one from a null value, is caught here, and the method
            // returns false.
            Log.logInfo("x", "Exception: " + e.getMessage());
        }
        return result;
    }

    public static String decryptStored(String id) {
        String value = "";
        try {
            PreferenceManager preferenceManager = PreferenceManager.getInstance();
            // Proceeds only when the salt, IV, password and ciphertext are all present and
            // non-empty; otherwise the empty string is returned.
            if (!preferenceManager.getString(id + "s", "").equals("") && !preferenceManager.getString(id + "iv", "").equals("") && !preferenceManager.getString(id + "k", "").equals("") && !preferenceManager.getString(id, "").equals("")) {
                SecretKey secret = deriveKey(preferenceManager.getString(id + "k", ""), preferenceManager.getString(id + "s", ""));
                String iv = preferenceManager.getString(id + "iv", "");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                final byte[] inputBytes = Base64.decode(preferenceManager.getString(id, ""), Base64.DEFAULT);
                final byte[] ivBytes = Base64.decode(iv, Base64.DEFAULT);
                cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(ivBytes));
                value = new String(cipher.doFinal(inputBytes), StandardCharsets.UTF_8);
            }

        } catch (Exception e) {
            // A wrong key, damaged ciphertext or bad padding also ends here and returns the empty
            // string, the same result as a missing entry.
            Log.logInfo("x", "Exception: " + e.getMessage());

        }
        return value;
    }
}
