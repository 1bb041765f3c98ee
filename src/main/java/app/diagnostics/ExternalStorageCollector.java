/*
 * Periodic collector reporting used external storage space in whole mebibytes as the
 * EXTERNAL_STORAGE value. When storage is mounted it queries StatFs on the external storage
 * directory; otherwise it logs an error and reports 0.
 */
package app.diagnostics;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

public class ExternalStorageCollector extends PeriodicCollector {

    public ExternalStorageCollector(FormTrigger trigger, CollectorContext context) {
        super(trigger, context);
    }

    @Override
    public Object collect() {

        // Stays 0 when SdkUtils.isExternalStorageMounted() returns false.
        long size = 0;

        if (SdkUtils.isExternalStorageMounted()) {
            if (state == null) {
                throw new NullPointerException();
            }
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            // Used bytes are total blocks minus available blocks, each times the block size; for
            // example 1000 blocks of 4096 bytes with 200 available gives 3,276,800 bytes.
            double used = totalBlocks * blockSize - availableBlocks * stat.getBlockSizeLong();
            // Dividing by 0x100000 converts bytes to mebibytes and the cast truncates, so
            // 3,276,800 bytes becomes 3.
            size = used == 0 ? 0 : (long) (used / 0x100000);
        } else {
            Logger.error("External memory is not available");
        }

        Logger.debug(String.format(Locale.US, "Collectors > External drive user space: %d", size));
        return size;
    }

    @Override
    public AnalyticsCategory getCollector() {
        return AnalyticsType.EXTERNAL_STORAGE;
    }
}
