package app.diagnostics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class IpAddressCollector extends PeriodicCollector {
  @Override
  public Object collect() {
    try {
      for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
        NetworkInterface netI = enNetI.nextElement();
        Enumeration<InetAddress> enumeration = netI.getInetAddresses();

        while (enumeration.hasMoreElements()) {
          InetAddress inetAddress = enumeration.nextElement();
          if (!inetAddress.isLinkLocalAddress()
              && !inetAddress.isLoopbackAddress()
              && (inetAddress instanceof Inet4Address)) {
            return inetAddress.getHostAddress();
          }
        }
      }
    } catch (SocketException exception) {
      Logger.error(exception.getMessage());
    }
    return "";
  }

  @Override
  public AnalyticsCategory getCollector() {
    return AnalyticsType.IP_ADDRESS;
  }

  public IpAddressCollector(FormTrigger trigger, CollectorContext ctx) {
    super(trigger, ctx);
  }
}
