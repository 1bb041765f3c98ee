package app.mobile.core.ui

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/** Lets touches through to a bottom navigation item. */
class EnabledTouchListener private constructor() : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = false

    companion object {
        @JvmField
        val instance = EnabledTouchListener()
    }
}

/** Swallows touches on a bottom navigation item while the tabs are disabled. */
class DisabledTouchListener private constructor() : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = true

    companion object {
        @JvmField
        val instance = DisabledTouchListener()
    }
}
