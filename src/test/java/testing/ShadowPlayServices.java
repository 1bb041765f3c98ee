package testing;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device has Play services, so the app's remote config fetches (from ApiStubServer's
 * /remote-config). Use with {@code @Config(shadows = ShadowPlayServices.class)}: Robolectric
 * instruments a class that a configured shadow names, so no instrumentedPackages are needed.
 */
@Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
public class ShadowPlayServices {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
