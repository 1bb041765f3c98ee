package app.diagnostics;

public interface ReportCallback {
  public void deliver(ApiResponse apiResponse);

  public void reportError(String str);
}
