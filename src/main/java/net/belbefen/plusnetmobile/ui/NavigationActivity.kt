/*
 * Hosts the main screen: a custom action bar showing the selected account's phone number, and a
 * bottom navigation bar whose tabs each own a navigation graph inside its own NavHost fragment.
 * onCreate binds the header views and view models, then builds the tabs through
 * setupBottomNavigation. That method attaches the selected tab's host, detaches the rest, passes
 * shared mutable holders to the tab and back-stack listeners, and routes any deep link in the
 * intent. The selected tab's NavController is published through navControllerLiveData for up
 * navigation, and a FlagViewModel flag turns tab touches and the account-switcher header on or
 * off.
 */
package net.belbefen.plusnetmobile.ui

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.analytics.AnalyticsTracker
import app.cydevio.ui.CommonUtils
import app.accounts.AccountManager
import app.config.ConfigManager
import app.dialog.Log
import app.shared.common.helpers.KotlinAnalyticsTracker
import app.shared.common.helpers.NavigationHelpers
import app.ui.accounts.AccountSwitcherBottomSheet
import app.mobile.core.ui.BackButtonListener
import app.ui.base.BaseActivity
import app.mobile.core.ui.DisabledTouchListener
import app.mobile.core.ui.EnabledTouchListener
import app.mobile.core.ui.NavControllerFragmentListener
import app.mobile.core.ui.NavItemReselectedListener
import app.mobile.core.ui.NavItemSelectedListener
import app.mobile.core.ui.BottomSheetVisibilityViewModel
import app.ui.base.AccountSwitcherViewModel
import app.ui.base.FlagViewModel
import kotlin.jvm.internal.Ref
import net.belbefen.plusnetmobile.R

class NavigationActivity : BaseActivity(), View.OnClickListener {

    /**
     * Holds the NavController of the currently selected tab; it stays null until
     * setupBottomNavigation has run.
     */
    var navControllerLiveData: LiveData<NavController>? = null
    var bottomNavigationView: BottomNavigationView? = null
    lateinit var updateUiViewModel: AccountSwitcherViewModel
    lateinit var bottomSheetVisibilityViewModel: BottomSheetVisibilityViewModel
    lateinit var bottomNavigationViewModel: FlagViewModel
    lateinit var phoneNumber: TextView
    lateinit var multiAccountArrow: ImageView
    lateinit var titleAndPhoneNumber: LinearLayout
    @JvmField val tag = "NavigationActivity"

    /**
     * Starts as an empty string, is replaced from the launch intent in onCreate, and again from
     * each intent delivered to onNewIntent.
     */
    private var liveChatExtra: String? = ""

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_base_navigation)

        // Force portrait orientation on phones.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // The action bar view is kept in the inherited rootView, and the header views below are
        // looked up inside it rather than in the whole window.
        rootView = findViewById(R.id.custom_actionbar)
        phoneNumber = rootView!!.findViewById(R.id.phone_number)
        multiAccountArrow = rootView!!.findViewById(R.id.account_drawer_arrow)
        titleAndPhoneNumber = rootView!!.findViewById(R.id.screen_name_and_phone_number)

        // Both header views use this activity as their listener, so a tap on either one reaches
        // onClick and opens the account switcher.
        multiAccountArrow.setOnClickListener(this)
        titleAndPhoneNumber.setOnClickListener(this)

        updatePhoneNumber()

        // Must be fetched before setupBottomNavigation runs (here or from onRestoreInstanceState),
        // because that method observes its flag and would hit an uninitialized lateinit property
        // otherwise.
        bottomNavigationViewModel = ViewModelProvider(this).get(FlagViewModel::class.java)

        setupBackButton()
        rootView?.let { actionBar ->
            val cancelBtn = actionBar.findViewById<TextView>(R.id.tv_cancel)
            // The cancel text tells the screen shown to leave its flow, and gets its accessibility
            // label from the content config.
            secondaryText = cancelBtn
            val configManager = ConfigManager.getInstance()
            cancelBtn.contentDescription = configManager.getConfig().getConfigString("accessibility_label_button_back_android")
            secondaryText.setOnClickListener(BackButtonListener(this))
        }

        //LP chat check
        liveChatExtra = intent.getStringExtra("liveperson_chat")
        liveChatExtra?.let {
            if (it.contains("liveperson_chat", true))
                Log.logInfo(tag, "Opening LivePerson activity from onCreate")
        }
        //end LP chat check

        if (savedInstanceState == null) {
            // On a fresh start the tabs are built here; after recreation the build is left to
            // onRestoreInstanceState, which runs once the bottom bar's selected item has been
            // restored.
            setupBottomNavigation()
        }

        updateUiViewModel = ViewModelProvider(this).get(AccountSwitcherViewModel::class.java)

        bottomSheetVisibilityViewModel = ViewModelProvider(this).get(BottomSheetVisibilityViewModel::class.java)

        intent?.extras?.let {
            if (intent.getBooleanExtra("navigation_display_multi_acc_sheet", false)) {
                // The flag is set before the sheet opens, so a launch intent asks for the sheet at
                // most once per view model. Because a ViewModel survives configuration changes,
                // rotating the screen does not show the sheet again. It is never shown when only
                // one account exists.
                if (AccountManager.accounts.size > 1 && !bottomSheetVisibilityViewModel.haveSeenLogout.value!!) {
                    bottomSheetVisibilityViewModel.haveSeenLogout.value = true
                    showMultiAccountDialog()
                }
            }
        }
    }

    /**
     * Set from outside the activity and consumed once, on the next onResume, which clears it and
     * asks the account switcher view model to refresh the UI.
     */
    @JvmField var maintenanceMode: Boolean = false

    override fun onResume() {
        super.onResume()
        // Registered here and unregistered in onPause, so unread-message broadcasts are only
        // received while the activity is in the foreground.
        registerReceiver(messageReceiver, IntentFilter("NUMBER_OF_UNREAD_MESSAGES_UPDATED"))

        Log.logInfo(tag, "Checking maintenance if mode is true")
        if (maintenanceMode) {
            maintenanceMode = false
            updateUiViewModel.updateUi(true)
        }

        // A pending account refresh is consumed here: the flag is cleared, the selected tab
        // navigates to the logout action, and the activity finishes. If no NavController exists
        // yet, the navigation is skipped but finish still runs.
        if (AccountManager.isRefreshing) {
            AccountManager.isRefreshing = false
            navControllerLiveData?.value?.navigate(NavigationHelpers.logoutAction(false))
            finish()
        }

        // Masking keeps only the night bits of uiMode. Any value other than UI_MODE_NIGHT_YES,
        // including "undefined", is reported as light.
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_YES -> KotlinAnalyticsTracker.setUserProperty("Mode", "dark")
            // Night mode is not active, we're using the light theme
            else -> KotlinAnalyticsTracker.setUserProperty("Mode", "light")
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            unregisterReceiver(messageReceiver)
        } catch (e: IllegalArgumentException) {
            Log.logError(tag, "IllegalArgumentException", e)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigation()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.account_drawer_arrow, R.id.screen_name_and_phone_number -> showMultiAccountDialog()
        }
    }

    private fun showMultiAccountDialog() {
        // The switcher only opens while the phone number is visible; the analytics event is
        // skipped when Firebase Analytics is not set up, but the sheet still opens.
        if (phoneNumber.visibility == View.VISIBLE) {
            val analyticsTracker = AnalyticsTracker.getInstance()
            if (analyticsTracker.firebaseAnalytics != null) {

                val hitTimestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis())

                Log.logInfo("a", "Tagging toggle account: " + analyticsTracker.screenName + " " + analyticsTracker.screenId + " " + hitTimestamp + " toggle name: " + analyticsTracker.screenName)

                val toggleSwitchVariables = Bundle()
                toggleSwitchVariables.putString("screen_name", analyticsTracker.screenName)
                toggleSwitchVariables.putString("screen_id", analyticsTracker.screenId)
                toggleSwitchVariables.putString("hit_timestamp", hitTimestamp)
                toggleSwitchVariables.putString("toggle_name", analyticsTracker.screenName)

                analyticsTracker.firebaseAnalytics!!.logEvent("toggleAccount", toggleSwitchVariables)


            }
            val accountSwitcherBottomSheet = AccountSwitcherBottomSheet()
            val fm = supportFragmentManager
            // Looking up the fragment tag first stops two quick taps from stacking a second
            // switcher sheet on top of the first.
            if (supportFragmentManager.findFragmentByTag("MultiAccountDialog") == null) {
                accountSwitcherBottomSheet.show(fm, "MultiAccountDialog")
            }
        }
    }

    /**
     * Whatever formatPhoneNumber returns for the selected account, say X, is shown as "(X)", after
     * which the inherited content descriptions are refreshed.
     */
    fun updatePhoneNumber() {
        val number = StringBuilder()
        number.append("(")
                .append(AccountManager.formatPhoneNumber(AccountManager.selectedAccount.phoneNumber, AccountManager.selectedAccount.accountKey))
                .append(")")
        phoneNumber.text = number.toString()
        updateContentDescriptions()
    }

    private fun setupBottomNavigation() {

        // A ceased account loses the account and bolt-ons menu items and uses three graphs instead
        // of five. A tab is matched by comparing the menu's selectedItemId with each graph's id,
        // so each graph id must equal its menu item id.
        val isSelected = AccountManager.selectedAccount.isCeased
        val bottomNavigationViewItem = findViewById<BottomNavigationView>(R.id.bottom_navigation)

        val navGraphIds = if (isSelected) {
            bottomNavigationViewItem.menu.removeItem(R.id.account_navigation)
            bottomNavigationViewItem.menu.removeItem(R.id.bolt_ons_navigation)
            listOf(R.navigation.ceased_home_navigation, R.navigation.bills_navigation,
                    R.navigation.help_navigation)
        } else {
            listOf(R.navigation.home_navigation, R.navigation.bills_navigation,
                    R.navigation.account_navigation, R.navigation.bolt_ons_navigation, R.navigation.help_navigation)
        }

        val fragmentManager = supportFragmentManager
        val intent = intent!!

        // Maps each graph id to its fragment tag
        val graphIdToTagMap = SparseArray<String>()

        val selectedNavController = MutableLiveData<NavController>()

        // Graph id of the first tab, shared with the back stack listener
        val firstFragmentGraphId = Ref.IntRef()

        // Setup each NavHost
        navGraphIds.forEachIndexed { index, navGraphId ->
            val fragmentTag = "bottomNavigation#$index"
            // Tags follow the index, for example "bottomNavigation#0" for the first graph. The
            // deep-link loop builds the same tags with the same graph ids so it reaches these same
            // hosts.
            val navHostFragment = NavigationHelpers.findOrCreateNavHost(fragmentManager, fragmentTag, navGraphId, R.id.fragment_container)
            val graphId = navHostFragment.navController.graph.id

            if (index == 0) {
                firstFragmentGraphId.element = graphId
            }

            // Maps the graph id to its fragment tag
            graphIdToTagMap.put(graphId, fragmentTag)

            // Only the host whose graph matches the selected menu item stays attached, and every
            // other host is detached. The first tab alone is made the primary navigation fragment
            // here, so selecting Bills (index 1) attaches its host without making it primary.
            if (bottomNavigationViewItem.selectedItemId == graphId) {
                selectedNavController.value = navHostFragment.navController
                val isPrimaryNavFragment = index == 0
                fragmentManager.beginTransaction().apply {
                    attach(navHostFragment)
                    if (isPrimaryNavFragment) {
                        setPrimaryNavigationFragment(navHostFragment)
                    }
                    commit()
                }
            } else {
                fragmentManager.beginTransaction().apply {
                    detach(navHostFragment)
                    commit()
                }
            }
        }

        // Variables for the following navigation event handlers, shared between the listeners
        val selectedTag = Ref.ObjectRef<String>()
        // If the selected item id matches no graph, the lookup yields null and the tab is not
        // treated as the home stack.
        selectedTag.element = graphIdToTagMap.get(bottomNavigationViewItem.selectedItemId)
        val firstFragmentGraphTag = graphIdToTagMap.get(firstFragmentGraphId.element)
        val isInHomeStack = Ref.BooleanRef()
        isInHomeStack.element = selectedTag.element == firstFragmentGraphTag

        // Called when a nav menu item is selected
        bottomNavigationViewItem.setOnNavigationItemSelectedListener(
                NavItemSelectedListener(fragmentManager, graphIdToTagMap, selectedTag,
                        firstFragmentGraphTag, isInHomeStack, selectedNavController)
        )

        //Called when a selected nav menu item is reselected
        bottomNavigationViewItem.setOnNavigationItemReselectedListener(
                NavItemReselectedListener(graphIdToTagMap, fragmentManager))

        // Handle deep link
        navGraphIds.forEachIndexed { index, _ ->
            val navHostFragment = NavigationHelpers.findOrCreateNavHost(
                    fragmentManager,
                    "bottomNavigation#$index",
                    navGraphIds[index],
                    R.id.fragment_container)

            // When a host's graph handles the intent's deep link, the bar switches to that tab;
            // the comparison skips setting an item that is already selected.
            if (navHostFragment.navController.handleDeepLink(intent)
                    && bottomNavigationViewItem.selectedItemId != navHostFragment.navController.graph.id) {
                bottomNavigationViewItem.selectedItemId = navHostFragment.navController.graph.id
            }
        }

        // Receives the same holders as the selection listener, so back-stack changes and tab
        // selections work on one shared state.
        fragmentManager.addOnBackStackChangedListener(NavControllerFragmentListener(bottomNavigationViewItem, isInHomeStack, fragmentManager,
                firstFragmentGraphTag, firstFragmentGraphId, selectedNavController))

        // Make sure actions in the ActionBar get propagated to the NavController
        navControllerLiveData = selectedNavController

        bottomNavigationView = bottomNavigationViewItem

        // The observer is tied to this activity's lifecycle. Each tab item view is a child of the
        // bar's first-level view groups, so touch listeners are set on those grandchildren, and
        // the header is turned on or off together with the tabs.
        bottomNavigationViewModel.flag.observe(this, Observer<Boolean> { enabled ->
            if(enabled){
                bottomNavigationView?.children?.forEach { view ->
                    (view as? ViewGroup)?.children?.forEach { child ->
                        child.setOnTouchListener(EnabledTouchListener.instance)
                    }
                }
                multiAccountArrow.isEnabled = true
                titleAndPhoneNumber.isEnabled = true
            }else{
                bottomNavigationView?.children?.forEach { view ->
                    (view as? ViewGroup)?.children?.forEach { child ->
                        child.setOnTouchListener(DisabledTouchListener.instance)
                    }
                }
                multiAccountArrow.isEnabled = false
                titleAndPhoneNumber.isEnabled = false
            }
        })
    }

    /**
     * On a press outside the focused text field, the keyboard is hidden and focus cleared. The
     * event is still passed to super, so the tap also reaches the view under it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            var v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                    v.clearFocus()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.logInfo(tag, "In on new intent")
        liveChatExtra = intent.getStringExtra("liveperson_chat")
        liveChatExtra?.let {
            it.contains("liveperson_chat", true)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Delegates up navigation to the NavController of the selected tab
        return navControllerLiveData?.value?.navigateUp() ?: false
    }

    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.logInfo(tag, "In on receive of message receiver")
            intent.getIntExtra("NUMBER_OF_UNREAD_MESSAGES", 0)
        }
    }

    /**
     * Maps the selected menu item to its label. It returns an empty string before the bar exists
     * or when the id matches none of the five, for example when the selected item is missing from
     * a ceased account's menu.
     */
    fun getSelectedTabName(): String {
        val selectedItem = bottomNavigationView?.run {
            menu?.findItem(selectedItemId)
        }
        return when(selectedItem?.itemId){
            R.id.home_navigation -> "Home"
            R.id.bills_navigation -> "Bills"
            R.id.account_navigation -> "Account"
            R.id.bolt_ons_navigation -> "Bolt-ons"
            R.id.help_navigation -> "Help"
            else -> ""
        }
    }

}
