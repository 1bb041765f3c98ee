/*
 * Drives the maintenance screen from Firebase Remote Config. Each completed fetch calls
 * onConfigReady. If maintenance is off, it sets hideMaintenanceMode. If maintenance is on, it
 * fills the header, body, date and contact LiveData and schedules the next check. Polling waits
 * out the configured interval on a main-thread handler and then asks RemoteConfigManager to fetch
 * again with this model as callback. The loop ends when maintenance is off or the model is
 * cleared.
 */
package app.maintenance

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.cydevio.ui.CommonUtils
import app.config.ConfigManager
import app.dialog.Log
import app.remoteconfig.RemoteConfigCallback
import app.remoteconfig.RemoteConfigManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.belbefen.plusnetmobile.PlusnetMobileApp
import org.joda.time.DateTime
import org.joda.time.Seconds

class MaintenanceViewModel : ViewModel(), RemoteConfigCallback {

    /**
     * Set on each completed fetch; schedulePolling measures the elapsed seconds from this time.
     */
    @JvmField var lastFetchTimeMillis: Long = 0
    @JvmField val tag = "MaintenanceViewModel"
    @JvmField var handler: Handler? = Handler(Looper.getMainLooper())
    /**
     * Set in onCleared, so that a fetch finishing after the model is gone neither updates LiveData
     * nor reschedules.
     */
    private var cleared = false

    /**
     * Each property is created on first access by a shared factory that returns a new
     * MutableLiveData.
     */
    val maintenanceHeader by lazy (LiveDataFactory.headerFactory)
    val maintenanceBody by lazy (LiveDataFactory.bodyFactory)
    val maintenanceDateBody by lazy (LiveDataFactory.dateBodyFactory)
    val maintenanceSubHeader by lazy (LiveDataFactory.subHeaderFactory)
    val hideMaintenanceMode by lazy (BooleanLiveDataFactory.instance)

    override fun onCleared() {
        cleared = true
        // Cancels the pending poll; this works because schedulePolling stores its newest Handler
        // in this same field.
        handler?.removeCallbacksAndMessages(null)
        super.onCleared()
    }

    override fun onConfigReady() {
        if (cleared) return
        lastFetchTimeMillis = System.currentTimeMillis()
        Log.logInfo(tag, "Firebase fetch complete!")
        // getBoolean returns false for a missing key, so absent config counts as maintenance being
        // over.
        if (!FirebaseRemoteConfig.getInstance().getBoolean("bool_maintenance_mode_on")) {
            hideMaintenanceMode.setValue(true)
        } else {
            updateStrings()
            schedulePolling()

        }
    }

    fun schedulePolling() {
        var interval: Long
        var pollingInterval =
            FirebaseRemoteConfig.getInstance().getLong("int_maintenance_mode_polling_interval")

        // A value of 0 means the key is unset, and 1200 seconds (20 minutes) is used instead.
        if (pollingInterval == 0L) {
            pollingInterval = 1200L
        }
        // Seconds elapsed since the last completed fetch
        val currentTimeMillis = System.currentTimeMillis()
        interval = if (currentTimeMillis == 0L) {
            0L
        } else {
            val seconds = Seconds.secondsBetween(DateTime(lastFetchTimeMillis), DateTime(currentTimeMillis))
            Log.logInfo(
                "DateTimeUtils",
                "Start time " + lastFetchTimeMillis + " end time " + currentTimeMillis + "seconds in between " + seconds.seconds
            )
            seconds.seconds.toLong()
        }

        Log.logInfo(tag, "interval: " + interval + " polling interval: " + pollingInterval)
        // Example: with a 1200 s interval and 300 s since the last fetch, the delay is 900 s, or
        // 900000 ms. Because onConfigReady has just reset lastFetchTimeMillis, the elapsed time is
        // usually near 0 and the delay is nearly the full interval.
        if (pollingInterval - interval >= 0) {
            // The no-argument Handler uses the calling thread's Looper; it replaces the field so
            // that onCleared can cancel this post.
            handler = Handler()
            handler!!.postDelayed(Runnable {
                Log.logInfo(tag, "Polling for response from Firebase")
                Log.logInfo(
                    tag,
                    "Fetching firebase values to determine if maintenance window is over"
                )
                RemoteConfigManager.INSTANCE.fetchRemoteConfig(this)

            }, (pollingInterval - interval) * 1000)
        } else {
            // Taken only when more time has passed than the interval; this fetches at once, with a
            // cache expiry that defaults to 30 seconds when the key reads 0.
            var expDurationSeconds = FirebaseRemoteConfig.getInstance().getLong(
                "int_firebase_cache_expiration_duration"
            )

            if (expDurationSeconds == 0L) {
                expDurationSeconds = 30L
            }
            Log.logInfo(
                "FirebaseRemoteConfigManager",
                "Cache expiration from Firebase - $expDurationSeconds"
            )


            //Get cached values from Firebase Remote Config
            val apiAvailability = GoogleApiAvailability.getInstance()
            val googlePlayAvailable =
                apiAvailability.isGooglePlayServicesAvailable(PlusnetMobileApp.getAppContext()) == ConnectionResult.SUCCESS
            // Without Play services no fetch happens; onConfigReady runs again on the cached
            // values and resets lastFetchTimeMillis, so the next schedulePolling takes the delayed
            // branch.
            if (googlePlayAvailable) {
                FirebaseRemoteConfig.getInstance().fetch(expDurationSeconds).addOnCompleteListener{task -> RemoteConfigManager.handleFetchResult(this, task)}
            } else {
                onConfigReady()
            }
        }
    }

    fun updateStrings() {
        Log.logInfo(tag, "Updating Strings!")
        maintenanceHeader.setValue(FirebaseRemoteConfig.getInstance().getString("str_maintenance_mode_header"))

        maintenanceBody.setValue(FirebaseRemoteConfig.getInstance().getString("str_maintenance_mode_body"))

        val dateBody = FirebaseRemoteConfig.getInstance().getString("str_maintenance_mode_body_date_information")

        val endDateTime = CommonUtils.formatDateTimeLocal(FirebaseRemoteConfig.getInstance().getString("date_maintenance_mode_end"))

        // If the end date formats to non-empty text, the configured date token in the template is
        // replaced by it; otherwise a static text without a date is shown.
        val finalBody = if(endDateTime != "") {
            val token = ConfigManager.getInstance().getConfig().getConfigToken("date")
            dateBody.replace(token, endDateTime)
        } else {
            FirebaseRemoteConfig.getInstance().getString("str_maintenance_mode_body_date_information_static")
        }

        maintenanceDateBody.setValue(finalBody)

        maintenanceSubHeader.setValue(FirebaseRemoteConfig.getInstance().getString("str_maintenance_mode_body_contact_options"))
    }
}

/**
 * Helper classes
 */

class LiveDataFactory(index: Int) : () -> MutableLiveData<String> {

    private val index: Int

    /**
     * One shared factory per maintenance text property; each call still creates a new
     * MutableLiveData.
     */
    companion object{
        val headerFactory = LiveDataFactory(2)
        val bodyFactory = LiveDataFactory(0)
        val dateBodyFactory = LiveDataFactory(1)
        val subHeaderFactory = LiveDataFactory(3)

    }
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }

    init {
        this.index = index
    }
}

/**
 * Creates the LiveData for hideMaintenanceMode through a single shared instance.
 */
class BooleanLiveDataFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }

    companion object {
        val instance = BooleanLiveDataFactory()
    }
}
