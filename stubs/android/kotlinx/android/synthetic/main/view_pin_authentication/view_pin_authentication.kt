// Stands in for the kotlin-android-extensions plugin, which current Kotlin no longer has: the view
// accessors it generated for the layout view_pin_authentication, so the activities' synthetic imports stay.
package kotlinx.android.synthetic.main.view_pin_authentication

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import net.belbefen.plusnetmobile.R

val Activity.tv_info_header: TextView get() = findViewById(R.id.tv_info_header)
val Activity.tv_info_body: TextView get() = findViewById(R.id.tv_info_body)
val Activity.tv_header_enter_code: TextView get() = findViewById(R.id.tv_header_enter_code)
val Activity.tv_subheader_enter_code: TextView get() = findViewById(R.id.tv_subheader_enter_code)
val Activity.tvSkip: TextView get() = findViewById(R.id.tvSkip)
val Activity.ivClose: ImageView get() = findViewById(R.id.ivClose)
val Activity.etPinOne: EditText get() = findViewById(R.id.etPinOne)
val Activity.etPinTwo: EditText get() = findViewById(R.id.etPinTwo)
val Activity.etPinThree: EditText get() = findViewById(R.id.etPinThree)
val Activity.etPinFour: EditText get() = findViewById(R.id.etPinFour)
