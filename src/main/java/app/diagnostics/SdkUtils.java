package app.diagnostics;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Static helpers shared by the SDK's classes: token payloads, JSON text, the SDK's files, version
 * checks and form link reports.
 */
public final class SdkUtils {

    public static final String SDK_VERSION = "3.6.3";

    /** The JSON payload of a JWT-like token: the base64url middle part, decoded. */
    public static String decodeTokenPayload(String token) {
        String[] parts = token.split("\\.");
        byte[] payload = Base64.decode(parts.length > 1 ? parts[1] : parts[0], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new String(payload, StandardCharsets.UTF_8);
    }

    public static String formatTimestamp(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timestamp));
    }

    /** A value as JSON text: null, a quoted string, or the value's own text. */
    public static String toJsonLiteral(Object value) {
        if (value == null) return "null";
        if (value instanceof String) return JSONObject.quote((String) value);
        return value.toString();
    }

    /** A value as JSONObject.put takes it: JSON null for null, the name for an enum. */
    public static Object toJsonValue(Object value) {
        if (value == null) return JSONObject.NULL;
        if (value instanceof Enum) return ((Enum<?>) value).name();
        return value;
    }

    public static File sdkDir(String name) {
        return new File(new File(AppContextHolder.getInstance().getContext().getFilesDir(), "feedback-sdk"), name);
    }

    public static String sdkPath(String name) {
        return sdkDir(name).getAbsolutePath();
    }

    /** Deletes a file or directory with its content; the pair says which path and whether it went. */
    public static Pair<String, Boolean> deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        return new Pair<>(file.getAbsolutePath(), file.delete());
    }

    public static void writeFile(String name, String content) {
        File file = sdkDir(name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static Object round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** A URL is blocked when blocking is on and it starts with one of the listed URLs. */
    public static boolean isUrlBlocked(String url, boolean blockEnabled, ArrayList<String> blockedUrls, String formId, TriggerType trigger) {
        if (!blockEnabled || url == null || blockedUrls == null) return false;
        for (String blocked : blockedUrls) {
            if (blocked != null && url.startsWith(blocked)) {
                Logger.info("Form " + formId + " (" + trigger + ") blocked url " + url);
                return true;
            }
        }
        return false;
    }

    /** Tells the form listener about a link the form opened or blocked. */
    public static void reportFormLink(FormEvent event, String formId, TriggerType trigger, String url) {
        Intent intent = new Intent(FormCallbackHolder.ACTION)
                .putExtra("timestamp", System.currentTimeMillis())
                .putExtra("formId", formId)
                .putExtra("trigger", trigger)
                .putExtra("url", url)
                .putExtra("blocked", event == FormEvent.formBlockedUrl);
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(intent);
    }

    /** True when the stored SDK version is another one than this SDK's. */
    public static boolean isSdkUpgraded() {
        String last = PreferenceStore.getInstance().getString(PreferenceStore.Key.LAST_SDK_VERSION, null);
        return last != null && !SDK_VERSION.equals(last);
    }

    /** True when the stored OS version is another one than the device's. */
    public static boolean isOsUpgraded() {
        String last = PreferenceStore.getInstance().getString(PreferenceStore.Key.LAST_OS_VERSION, null);
        return last != null && !last.equals(Build.VERSION.RELEASE);
    }

    public static void clearUuid() {
        PreferenceStore.getInstance().putString(PreferenceStore.Key.UUID, null);
    }

    /** A resource URL as requested: trimmed, with spaces encoded when asked. */
    public static String resourceUrl(String url, boolean encodeSpaces) {
        String trimmed = url.trim();
        return encodeSpaces ? trimmed.replace(" ", "%20") : trimmed;
    }
}
