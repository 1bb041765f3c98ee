package app.diagnostics;

public class TimedSample {
  public long elapsed;
  public String tag;
  public long timestamp;

  public TimedSample(Long startTime, String logging) {
    this.timestamp = startTime;
    this.tag = logging;
  }

}
