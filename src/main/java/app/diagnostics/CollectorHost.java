package app.diagnostics;

import android.app.ActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashSet;

/**
 * Where collectors read the device from, and which collector keys have been started.
 */
public class CollectorHost {

    public final HashSet<String> started = new HashSet<>();

    public TelephonyManager getTelephonyManager() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        Context context = AppContextHolder.getInstance().getContext();
        ActivityManager manager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) manager.getMemoryInfo(info);
        return info;
    }

    public void start(String key) {
        started.add(key);
        Logger.debug("Collectors > started " + key);
    }
}
