package app.diagnostics;

public class TimedSample {
  public long elapsed;
  public String tag;
  public long timestamp;

  public TimedSample(Long startTime, String tag) {
    this.timestamp = startTime;
    this.tag = tag;
  }

}
