package app.diagnostics;

public class DeferredActionTask implements TaskManager.Action {
  public final Tracker owner;
  public final Configuration config;

  public DeferredActionTask(Tracker tracker, Configuration configuration) {
    this.owner = tracker;
    this.config = configuration;
  }

  @Override
  public void run() {
    ConfigHandler handler = this.owner.configHandler;
    Configuration configuration = this.config;
    if (handler.request != null) {
      if (handler.isApplicable(configuration)) {
        handler.apply();
        handler.finish();
      } else {
        TaskManager.getInstance().fetch(handler.request.key, new ConfigFetchCallback(handler, configuration));
      }
    }
    this.owner.configHandler.update(TaskManager.getInstance().getState());
  }
}
