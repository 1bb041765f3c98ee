/*
 * Runs a four-field PIN setup screen whose texts come from the shared config and whose outcome
 * arrives as PinViewModel state through LiveData. Each digit field gets its own text watcher and
 * the cancel and close views get click listeners; these helpers are given the activity, whose
 * public helpers and mutable fields are open to them. A CONFIRM_PIN state stores the PIN flag in
 * preferences and closes the screen, first opening the navigation screen if the screen was opened
 * after login. The back button uses the current tvCancel text to tell which step is on screen.
 */
package net.belbefen.plusnetmobile.ui.pin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.pin.PinSetUpPinOneWatcher
import app.pin.PinSetUpPinThreeWatcher
import app.pin.PinSetUpPinTwoWatcher
import app.pin.PinSetUpTextWatcher
import app.pin.PinViewModel
import app.pin.PinViewModel.PinState
import app.ui.base.BaseActivity
import app.config.ConfigManager
import app.dialog.LinkUtils
import kotlinx.android.synthetic.main.setup_pin_authentication.*
import net.belbefen.plusnetmobile.R
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel
import net.belbefen.plusnetmobile.network.datamodels.login.LoginData
import net.belbefen.plusnetmobile.ui.NavigationActivity
import app.dialog.PreferenceManager
import unnamed.PinSetUpClickListener

class PinSetUpSettingActivity : BaseActivity() {

	lateinit var pinViewModel: PinViewModel
	/**
	 * Read from the "pin_setup_post_login" intent extra with a default of false, so only a launch
	 * that sets it moves on to NavigationActivity after confirmation.
	 */
	var postLogin = false
	var config: ConfigModel? = null
	/**
	 * Starts true and is set back to true when back leaves the repeat step; nothing in this file
	 * sets it to false.
	 */
	var isEnterStep = true
	val loginData: LoginData = LoginData()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.setup_pin_authentication)
		config = ConfigManager.getInstance().config
		// ViewModelProvider(this) scopes the view model to this activity, so the same instance and
		// its state outlive configuration changes such as rotation.
		pinViewModel = ViewModelProvider(this).get(PinViewModel::class.java)
		// Only CONFIRM_PIN is acted on by handlePinResult; every other state leaves
		// the screen as it is.
		pinViewModel.stateLiveData!!.observe(this, Observer { state -> handlePinResult(this, state) })
		postLogin = intent.getBooleanExtra("pin_setup_post_login", false)
		// The screen always opens on the enter step; the banner texts below are set once and
		// appear only while the banner is visible.
		showPinPrompt(true)
		tv_info_header.text =
			config?.getConfigString("repeat_passcode_error_header_label_text")
		tv_info_body.text =
			config?.getConfigString("incorrect_passcode_error_body_label_text")
		tvCancel.setOnClickListener(PinSetUpClickListener(0,this))
		ivClose.setOnClickListener(PinSetUpClickListener(1,this))
		etPinOne.requestFocus()
		etPinOne.addTextChangedListener(PinSetUpPinOneWatcher(this))
		etPinTwo.addTextChangedListener(PinSetUpPinTwoWatcher(this))
		etPinThree.addTextChangedListener(PinSetUpPinThreeWatcher(this))
		etPinFour.addTextChangedListener(PinSetUpTextWatcher(this@PinSetUpSettingActivity))
	}

	fun clearPinFields() {
		etPinOne.setText("")
		etPinTwo.setText("")
		etPinThree.setText("")
		etPinFour.setText("")
		etPinOne.requestFocus()
	}

	fun setInputsEnabled(status: Boolean) {
		etPinOne.isEnabled = status
		etPinTwo.isEnabled = status
		etPinThree.isEnabled = status
		etPinFour.isEnabled = status
		tvCancel.isEnabled = status
	}

	/**
	 * True loads the "passcode_screen_*" labels and false the "repeat_passcode_screen_*" ones; the
	 * back label is linkified into tvCancel, and onBackPressed later matches that text.
	 */
	fun showPinPrompt(is_enter: Boolean) {
		if (is_enter) {
			tv_header_enter_code.text =
				config?.getConfigString("passcode_screen_header_label_text")
			tv_subheader_enter_code.text =
				config?.getConfigString("passcode_screen_sub_header_label_text")
			tv_body_enter_code.text =
				config?.getConfigString("passcode_screen_body_label_text")
			val backLabel = config?.getConfigString("passcode_screen_back_label_text")
			LinkUtils.linkify(backLabel, this, tvCancel)
		} else {
			tv_header_enter_code.text =
				config?.getConfigString("repeat_passcode_screen_header_label_text")
			tv_subheader_enter_code.text =
				config?.getConfigString("repeat_passcode_screen_sub_header_label_text")
			tv_body_enter_code.text =
				config?.getConfigString("repeat_passcode_screen_body_label_text")
			val backLabel = config?.getConfigString("repeat_passcode_screen_back_label_text")
			LinkUtils.linkify(backLabel, this, tvCancel)
		}
	}

	override fun onBackPressed() {
		// The repeat step is recognised by tvCancel containing the repeat back label, so this
		// check depends on showPinPrompt(false) having set that text.
		if(tvCancel.getText().contains(config?.getConfigString("repeat_passcode_screen_back_label_text").toString())){
			val llBannerAlert = findViewById<View>(R.id.llBannerAlert)
			// With no banner, back returns to the enter step; with the banner shown, it only hides
			// the banner, shows the logo again and re-enables input, staying on the repeat step.
			if(llBannerAlert.visibility == View.GONE)
			{
				clearPinFields()
				isEnterStep = true
				showPinPrompt(true)
			}else{
				llBannerAlert.visibility = View.GONE

				val logo = findViewById<ImageView>(R.id.iv_logo)
				logo.visibility = View.VISIBLE

				setInputsEnabled(true)
			}
		}
		else
		{
			finish()
			super.onBackPressed()
		}
	}

	/**
	 * A helper function to handle result state and act accordingly.
	 */
	companion object {
		/**
		 * Takes the activity explicitly because it lives in the companion object and has no
		 * instance of its own.
		 */
		fun handlePinResult(activity: PinSetUpSettingActivity, state: PinState)
		{
			when (state) {
				PinState.CONFIRM_PIN -> {
					PreferenceManager.getInstance().putBoolean("pin_enable", true)
					if (activity.postLogin) {
						activity.startActivity(Intent(activity, NavigationActivity::class.java))
					}
					activity.finish()
				}
				else -> {
				}
			}
		}
	}
}
