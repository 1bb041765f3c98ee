package app.diagnostics;

import android.os.Handler;
import android.os.Message;

public class ThankYouTimeoutHandler implements Handler.Callback {
  public final ThankYouPrompt prompt;

  public ThankYouTimeoutHandler(ThankYouPrompt thankYouPrompt) {
    this.prompt = thankYouPrompt;
  }

  @Override
  public boolean handleMessage(Message msg) {
    if (msg.what == 1) {
      this.prompt.dismiss();
      Logger.info("Thank You Prompt was closed by timeout");
    }
    return false;
  }
}
