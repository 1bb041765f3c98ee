package app.diagnostics;

import java.util.Locale;

public class FrameworkVersionCollector extends BaseCollector<FrameworkVersion> {

  public FrameworkVersionCollector(CollectorContext ctx) {
    super(ctx);
  }

  @Override
  public AnalyticsCategory getCollector() {
    return AnalyticsType.SDK_FRAMEWORK;
  }

  @Override
  public void setValue(FrameworkVersion frameworkVersion) {
    super.setValue(frameworkVersion);
    Logger.debug(String.format(Locale.US, "Collectors > set SDK Framework : %s", frameworkVersion.toString()));

  }
}
