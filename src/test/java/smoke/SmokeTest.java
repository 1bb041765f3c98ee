package smoke;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmokeTest {
    @Test
    public void resourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Example App", app.getString(net.belbefen.plusnetmobile.R.string.app_name));
        new androidx.appcompat.view.ContextThemeWrapper(app, net.belbefen.plusnetmobile.R.style.AppTheme);
    }
}
