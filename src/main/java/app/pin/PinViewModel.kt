/*
 * Holds the PIN screen state in LiveData and maps numeric steps to states: 1 to CONFIRM_PIN, 2 to
 * GO_TO_HOME_SCREEN and 3 to INVALID_PIN; any other number leaves the state unchanged.
 */
package app.pin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PinViewModel : ViewModel() {
    enum class PinState {
        LOADING, GO_TO_HOME_SCREEN, INVALID_PIN, DEFAULT, CONFIRM_PIN
    }

    @JvmField
    var stateLiveData: MutableLiveData<PinState>? = MutableLiveData<PinState>()

    fun setPinStep(step: Int) {
        when (step) {
            1 -> stateLiveData!!.setValue(PinState.CONFIRM_PIN)
            2 -> stateLiveData!!.setValue(PinState.GO_TO_HOME_SCREEN)
            3 -> stateLiveData!!.setValue(PinState.INVALID_PIN)
        }
    }
}
