package app.diagnostics;

import java.io.InputStream;
import java.util.HashMap;

public class ByteArrayRequest extends BaseTask<byte[]> {

  public ByteArrayRequest(BaseTask.HttpMethod method, String format, HashMap<String, String> map, int timeout, RequestSender.RequestCallback callback) {
    super(method, format, map, null, timeout, callback);
  }

  @Override
  public Object readResponse(InputStream stream) {
    byte[] bytes = null;

    try {
      bytes = StreamUtils.readStream(stream).toByteArray();
    } catch (Exception ex) {
      this.errorCode = -44;
    }

    return bytes;
  }

  @Override
  public void onSuccess(Object o) {
    byte[] b = (byte[]) o;
    ExecutorProvider.getInstance().ioExecutor.execute(new DeliverTask(this, b));
  }
}
