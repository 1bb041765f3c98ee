package app.diagnostics;

import android.telephony.TelephonyManager;

import java.util.Locale;

public class NetworkProviderCollector extends PeriodicCollector {
  @Override
  public AnalyticsCategory getCollector() {
    return AnalyticsType.NETWORK_PROVIDER;
  }

  @Override
  public Object collect() {
    String tmpValue = "UNKNOWN";
    TelephonyManager telephony = state.getTelephonyManager();

    if (telephony == null) {
      Logger.error("TelephonyManager memory is not available");
    } else if(telephony.getNetworkOperatorName() != null) {
      tmpValue = telephony.getNetworkOperatorName();
    }

    Logger.debug(String.format(Locale.US, "Collectors > Network provider : %s", tmpValue));
    return tmpValue;
  }

  public NetworkProviderCollector(FormTrigger trigger, CollectorContext ctx) {
    super(trigger, ctx);
  }
}
