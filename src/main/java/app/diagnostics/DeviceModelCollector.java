package app.diagnostics;

import android.os.Build;
import android.text.TextUtils;

public class DeviceModelCollector extends PeriodicCollector {
  @Override
  public AnalyticsCategory getCollector() {
    return AnalyticsType.MODEL;
  }

  @Override
  public Object collect() {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;

    if (manufacturer == null) {
      manufacturer = "";
    }
    if (model == null) {
      model = "";
    }

    if (model.startsWith(manufacturer)) {
      model = capitalizeWords(model);
    } else {
      model = capitalizeWords(manufacturer) + " " + model;
    }
    Logger.debug(String.format("Collectors > Model: %s", model));
    return model;
  }

  public DeviceModelCollector(FormTrigger trigger, CollectorContext ctx) {
    super(trigger, ctx);
  }

  public final String capitalizeWords(String str) {
    if (TextUtils.isEmpty(str)) {
      return str;
    }

    char[] arr = str.toCharArray();
    boolean capitalizeNext = true;

    StringBuilder phrase = new StringBuilder();
    for (char c : arr) {
      if (capitalizeNext && Character.isLetter(c)) {
        phrase.append(Character.toUpperCase(c));
        capitalizeNext = false;
        continue;
      } else if (Character.isWhitespace(c)) {
        capitalizeNext = true;
      }
      phrase.append(c);
    }

    return phrase.toString();
  }
}
