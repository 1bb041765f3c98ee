package app.diagnostics;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

public class ExternalFreeSpaceCollector extends PeriodicCollector {
  @Override
  public AnalyticsCategory getCollector() {
    return AnalyticsType.EXTERNAL_FREE_SPACE;
  }

  @Override
  public Object collect() {
    double freeSpace;
    if (SdkUtils.isExternalStorageMounted()) {
      if (state == null) {
        throw new NullPointerException();
      }
      File externalStorageDirectory = Environment.getExternalStorageDirectory();
      StatFs statFs = new StatFs(externalStorageDirectory.getPath());
      long freeBlocks = statFs.getFreeBlocksLong();
      freeSpace = 100.0D * freeBlocks / statFs.getBlockCountLong();
    } else {
      Logger.error("External memory is not available");
      freeSpace = 0.0D;
    }

    Logger.debug(String.format(Locale.US, "Collectors > External drive fee space: %.2f%%", freeSpace));
    return SdkUtils.round2(freeSpace);
  }

  public ExternalFreeSpaceCollector(FormTrigger trigger, CollectorContext ctx) {
    super(trigger, ctx);
  }
}
