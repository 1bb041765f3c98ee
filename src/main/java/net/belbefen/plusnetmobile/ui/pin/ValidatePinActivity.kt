/*
 * Checks an entered four-digit PIN: each field gets a text watcher, and PinViewModel state
 * observed through LiveData is routed to handleValidationResult. GO_TO_HOME_SCREEN opens the
 * navigation screen in a fresh task. INVALID_PIN shakes all four fields, attaches
 * ValidatePinAnimationListener to the animation, and sends the user to login once attempts equals
 * 3. The attempts counter is public and is read here but never changed in this file. Back hides
 * the error banner if it is shown and otherwise closes the screen.
 */
package net.belbefen.plusnetmobile.ui.pin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.config.ConfigManager
import app.dialog.LinkUtils
import app.pin.PinViewModel
import app.pin.PinViewModel.PinState
import app.pin.ValidatePinAnimationListener
import app.pin.ValidatePinPinOneWatcher
import app.pin.ValidatePinPinThreeWatcher
import app.pin.ValidatePinPinTwoWatcher
import app.pin.ValidatePinWatcher
import app.ui.base.BaseActivity
import kotlinx.android.synthetic.main.view_pin_authentication.*
import net.belbefen.plusnetmobile.R
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel
import net.belbefen.plusnetmobile.network.datamodels.login.LoginData
import net.belbefen.plusnetmobile.ui.NavigationActivity
import net.belbefen.plusnetmobile.ui.login.activities.LoginActivity
import unnamed.ValidatePinClickListener

class ValidatePinActivity : BaseActivity() {

	lateinit var pinViewModel: PinViewModel
	/**
	 * Compared with 3 on each INVALID_PIN state; for example, a value of 3 at that point opens
	 * LoginActivity.
	 */
	var attempts: Int = 0
	var config: ConfigModel? = null
	val loginData : LoginData = LoginData()
	var enteredPin = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.view_pin_authentication)
		config = ConfigManager.getInstance().config
		pinViewModel = ViewModelProvider(this).get(PinViewModel::class.java)
		pinViewModel.stateLiveData!!.observe(this, Observer { state ->
			handleValidationResult(this@ValidatePinActivity, state)
		})
		// Texts come from the shared config; if config is null, each view gets a null text.
		tv_header_enter_code.text = config?.getConfigString("passcode_screen_header_label_text")
		LinkUtils.linkify(config?.getConfigString("easy_login_screen_bottom_link_text"), this, tvSkip)
		tv_subheader_enter_code.text = config?.getConfigString("passcode_screen_sub_header_label_text")
		tv_info_header.text =
			config?.getConfigString("incorrect_passcode_error_header_label_text")
		tv_info_body.text =
			config?.getConfigString("incorrect_passcode_error_body_label_text")
		etPinOne.requestFocus()
		etPinOne.addTextChangedListener(ValidatePinPinOneWatcher(this))
		etPinTwo.addTextChangedListener(ValidatePinPinTwoWatcher(this))
		etPinThree.addTextChangedListener(ValidatePinPinThreeWatcher(this))
		etPinFour.addTextChangedListener(ValidatePinWatcher(this@ValidatePinActivity))
		tvSkip.setOnClickListener(ValidatePinClickListener(0,this))
		ivClose.setOnClickListener(ValidatePinClickListener(1,this))
	}

	companion object {
		fun handleValidationResult(activity: ValidatePinActivity, state: PinState)
		{
			when (state) {
				PinState.GO_TO_HOME_SCREEN -> {
					val intent = Intent(activity, NavigationActivity::class.java)
					// NEW_TASK together with CLEAR_TASK empties the existing task, so back from
					// the home screen cannot return to this PIN screen.
					intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
					activity.startActivity(intent)
					activity.finish()
				}
				PinState.INVALID_PIN -> {
					// One Animation object drives all four fields, so the single listener set on
					// it covers their shared run.
					val shakeAnimation = AnimationUtils.loadAnimation(
						activity, R.anim.shake
					)
					activity.findViewById<EditText>(R.id.etPinOne).startAnimation(shakeAnimation)
					activity.findViewById<EditText>(R.id.etPinTwo).startAnimation(shakeAnimation)
					activity.findViewById<EditText>(R.id.etPinThree).startAnimation(shakeAnimation)
					activity.findViewById<EditText>(R.id.etPinFour).startAnimation(shakeAnimation)
					shakeAnimation.setAnimationListener(
						ValidatePinAnimationListener(
							activity
						)
					)
					// Too many failed attempts: fall back to the full login
					if (activity.attempts == 3) {
						navigateToLogin(activity)
					}
				}
				else -> {
				}
			}
		}

		/**
		 * Uses the same task-clearing flags as the home route, making LoginActivity the only
		 * screen left in the task.
		 */
		fun navigateToLogin(activity: ValidatePinActivity) {
			val loginIntent = Intent(activity, LoginActivity::class.java)
			loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
			activity.startActivity(loginIntent)
			activity.finish()
		}
	}

	fun setInputsEnabled(status : Boolean)
	{
		etPinOne.isEnabled = status
		etPinTwo.isEnabled = status
		etPinThree.isEnabled= status
		etPinFour.isEnabled = status
		tvSkip.isEnabled = status
		// Unlike the setup screen's version, this also moves focus back to the first field each
		// time it runs.
		etPinOne.requestFocus()
	}

	override fun onBackPressed() {
		val llBannerAlert = findViewById<View>(R.id.llBannerAlert)
		// A visible banner is dismissed first, so back never closes the screen while the error
		// message is showing.
		if(llBannerAlert.visibility == View.VISIBLE)
		{
			llBannerAlert.visibility = View.GONE

			val logo = findViewById<ImageView>(R.id.iv_logo)
			logo.visibility = View.VISIBLE

			setInputsEnabled(true)
		}
		else
		{
			finish()
			super.onBackPressed()
		}

	}

}
