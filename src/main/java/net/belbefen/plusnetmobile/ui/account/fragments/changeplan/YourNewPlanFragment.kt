/*
 * Shows the summary of a customer's pending plan change: the new data, minutes and texts
 * allowances, the contract length with SIM type, the usage cap, the change date, and an info
 * banner with a tappable support number. onCreate takes the account summary from the
 * activity-scoped AccountViewModel and loads the config model. onCreateView, onResume and
 * onViewCreated then read screen titles and text templates from that config model, so onCreate
 * must run first. onViewCreated fills the layout only when the summary reports a pending package,
 * and it uses boldOccurrences and addCallLink to build the styled text it sets on labels and the
 * banner.
 */
package net.belbefen.plusnetmobile.ui.account.fragments.changeplan

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import app.analytics.AnalyticsTracker
import app.config.ConfigManager
import app.ui.base.BaseFragment
import app.account.viewmodel.AccountViewModel
import app.cydevio.ui.CommonUtils
import app.dashboard.AccountSummary
import app.dialog.LinkUtils
import app.dialog.Log

import net.belbefen.plusnetmobile.R
import net.belbefen.plusnetmobile.ui.NavigationActivity

class YourNewPlanFragment : BaseFragment() {

    /**
     * Scoped to the hosting activity, so the customer value must already have been loaded into
     * this shared instance before the fragment is created.
     */
    private val accountViewModel: AccountViewModel by activityViewModels()
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var accountPresentation: AccountSummary


    /**
     * Only a change to refreshing acts. It is handled as a cancel: it records a Cancel CTA tap and
     * pops the back stack. A change to not refreshing does nothing.
     */
    override fun onRefreshStateChanged(isRefreshing: Boolean) {
        if (isRefreshing) {
            val callAnalytics: AnalyticsTracker = AnalyticsTracker.getInstance()
            callAnalytics.trackCtaTap(configModel!!.getConfigString("button_title_common_cancel"), "Cancel ")
            findNavController().popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws NullPointerException if the customer LiveData has no value yet, so the
        // view model must be populated before this screen opens.
        accountPresentation = accountViewModel.customer.value!!
        Log.logInfo("YourNewPlanFragment", "ESCATEST accountpresentation DATA == " + accountPresentation.dataAllowance)
        val configManager = ConfigManager.getInstance()
        // Set here because onCreateView, onResume and onViewCreated all dereference configModel
        // with !!.
        configModel = configManager.config
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept in rootView because onViewCreated finds every child view through this field, not
        // through its view parameter.
        rootView = inflater.inflate(R.layout.fragment_your_new_plan, container, false)
        screenName = "ChangePlanYourNewPlan"
        // The nullable cast returns null when detached, and the !! then throws. An activity of
        // another type makes the cast itself throw.
        val mainActivity = activity as NavigationActivity?
        mainActivity!!.showHeader(configModel!!.getConfigString("screen_title_your_new_plan"))
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen returns to the foreground and reapplies the header chrome,
        // since other screens may have changed it; onCreateView only runs when the view is built.
        val mainActivity = activity as NavigationActivity?
        mainActivity!!.hideBackButton()
        mainActivity!!.hidePhoneNumber()
        mainActivity!!.showSecondaryText()
        mainActivity!!.hideBottomNavigation()
        mainActivity!!.showHeader(configModel!!.getConfigString("screen_title_your_new_plan"))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All content below depends on a pending package; without one, the layout keeps its
        // default content.
        if (accountPresentation!!.hasPendingPackage()) {
            // Each of the three allowance blocks works the same way. A null value leaves the
            // holder at its layout default, an empty string hides it, and any other text is shown
            // with its label. Only the data block also recolours its text.
            accountPresentation!!.pendingDataAllowance?.let { pendingDataAllowance ->
               if (isAdded) {
                    var dataAllowanceHolder: View = rootView!!.findViewById(R.id.new_plan_data_layout)
                    dataAllowanceHolder.visibility = View.VISIBLE

                    val data_amount_data: TextView = dataAllowanceHolder.findViewById(R.id.tv_allowance_amount_text)
                    val data_amount_label: TextView = dataAllowanceHolder.findViewById(R.id.tv_allowance_type_label)
                    if (pendingDataAllowance.isNotEmpty()) {
                        dataAllowanceHolder.visibility = View.VISIBLE
                        data_amount_data.text = pendingDataAllowance
                        data_amount_label.text = getString(R.string.account_data)
                        data_amount_data.setTextColor(ContextCompat.getColor(activity as Context, R.color.heading_text_with_colour))
                        data_amount_label.setTextColor(ContextCompat.getColor(activity as Context, R.color.heading_text_with_colour))

                    }
                    else{
                        dataAllowanceHolder!!.visibility = View.GONE
                    }

                }
            }
            // Same pattern as the data block, for minutes, without the colour change.
            accountPresentation!!.pendingMinutesAllowance?.let { pendingMinutesAllowance ->
                if (isAdded) {
                    var minutesAllowanceHolder: View = rootView!!.findViewById(R.id.new_plan_minutes_layout)
                    minutesAllowanceHolder.visibility = View.VISIBLE

                    val minutes_amount_data: TextView = minutesAllowanceHolder.findViewById(R.id.tv_allowance_amount_text)
                    val minutes_amount_label: TextView = minutesAllowanceHolder.findViewById(R.id.tv_allowance_type_label)
                    if (pendingMinutesAllowance.isNotEmpty()) {
                        minutesAllowanceHolder.visibility = View.VISIBLE
                        minutes_amount_data.text = pendingMinutesAllowance
                        minutes_amount_label.text = getString(R.string.account_minutes)
                    }
                    else{
                        minutesAllowanceHolder!!.visibility = View.GONE
                    }

                }
            }
            // Same pattern for texts, again without the colour change.
            accountPresentation!!.pendingTextsAllowance?.let { pendingTextsAllowance ->
                if (isAdded) {
                    var textsAllowanceHolder: View = rootView!!.findViewById(R.id.new_plan_text_layout)
                    textsAllowanceHolder.visibility = View.VISIBLE

                    val texts_amount_data: TextView = textsAllowanceHolder.findViewById(R.id.tv_allowance_amount_text)
                    val texts_amount_label: TextView = textsAllowanceHolder.findViewById(R.id.tv_allowance_type_label)
                    if (pendingTextsAllowance.isNotEmpty()) {
                        textsAllowanceHolder.visibility = View.VISIBLE
                        texts_amount_data.text = pendingTextsAllowance
                        texts_amount_label.text = getString(R.string.account_text)
                    }
                    else{
                        textsAllowanceHolder!!.visibility = View.GONE
                    }

                }
            }

            var summaryheader = rootView!!.findViewById<TextView>(R.id.tv_your_new_plan)
            summaryheader.text = configModel!!.getConfigString("screen_title_your_new_plan")

            var infobanner = rootView!!.findViewById<View>(R.id.info_banner)
            var infobannerheader = infobanner.findViewById<TextView>(R.id.tv_info_header)
            var infobannerbody = infobanner.findViewById<TextView>(R.id.tv_info_body)
            infobannerheader.text = configModel!!.getConfigString("change_plan_your_new_plan_infoBanner_header")
            var infobannerbodytext = configModel!!.getConfigString("change_plan_your_new_plan_info_banner_body")


            // Any exception from the config lookups or from addCallLink drops back to plain body
            // text with no link.
            try {
                val span = SpannableString(infobannerbodytext)
                val phone: String = configModel!!.getConfigToken("customer_services_number_mobile")
                val phonego: String = configModel!!.getConfigURL("call_plusnet_mobile_customer_services")

                // If the phone token does not occur in the body text, indexOf gives -1 and setSpan
                // throws. That leads to the plain-text fallback in the catch.
                addCallLink(span, phone, phonego)
                infobannerbody.text = span
                // Without LinkMovementMethod the TextView would not send taps to the
                // ClickableSpan.
                infobannerbody.setMovementMethod(LinkMovementMethod.getInstance())
            } catch (e: Exception) {
                Log.logInfo(tag, "In catch block  - setting text")
                infobannerbody.text = infobannerbodytext
            }

            // A null contract length skips all three detail lines, leaving their layout defaults.
            accountPresentation.pendingContractLength?.let { pendingContractLength ->

                val planLength = rootView!!.findViewById<View>(R.id.tv_new_plan_line_1)
                val smartCap = rootView!!.findViewById<View>(R.id.tv_new_plan_line_2)
                val updationDate = rootView!!.findViewById<View>(R.id.tv_new_plan_line_3)

                val label1: TextView = planLength.findViewById(R.id.tv_label)
                // P12M is tested first. A value such as P24M matches neither branch and leaves
                // label1 unchanged.
                when {
                    pendingContractLength.startsWith("P12M") -> {
                        label1.text =
                            getString(R.string.plan_length_annually).plus(
                                    CommonUtils.wrapInParentheses(accountPresentation!!.getSimType())
                            )
                    }
                    pendingContractLength.startsWith("P1M") ->  {
                        label1.text =
                            getString(R.string.plan_length_monthly).plus(
                                    CommonUtils.wrapInParentheses(accountPresentation!!.getSimType())
                            )
                    }
                }
                val label2: TextView = smartCap.findViewById(R.id.tv_label)
                var smartCapString: String? = configModel!!.getConfigString("change_plan_your_new_plan_smart_cap_value")

                // Example: with template "Cap {amount}", token "{amount}" and usageCap "£10", the
                // label becomes "Cap £10" with "£10" in bold. Every occurrence of the token is
                // replaced.
                val placeholder = configModel!!.getConfigToken("amount")
                val smartCapValue = accountPresentation!!.usageCap
                smartCapString = smartCapString!!.replace(placeholder, smartCapValue)
                label2.text = boldOccurrences(smartCapString,smartCapValue)

                val label3 : TextView = updationDate.findViewById(R.id.tv_label)
                // The date is formatted first, then replaces every occurrence of the date token.
                // The same formatted string is passed to boldOccurrences so that exactly the
                // inserted date is bolded.
                val contractChangeDateVal: String = CommonUtils.formatDateShortYear(accountPresentation!!.pendingPackageStart)
                var contractChangeDate: String = configModel!!.getConfigString("change_plan_your_new_plan_contract_change_date_future")
                val datePlaceholder = configModel!!.getConfigToken("date")
                contractChangeDate = contractChangeDate!!.replace(datePlaceholder, contractChangeDateVal)
                label3.text = boldOccurrences( contractChangeDate,contractChangeDateVal )
            }
        }
        val yourPlanButton = rootView!!.findViewById<View>(R.id.tv_your_plan)
    }

    /**
     * Makes every occurrence of a search string bold.
     * @param subString The text to style.
     * @param searchString The text to make bold wherever it occurs.
     * @return a spannable copy of the text with the occurrences in bold
     */
    fun boldOccurrences(subString: String, searchString: String): SpannableString {
        assert(activity != null)
        val boldBodyTitle = SpannableString(subString)

        // Each search starts from the end of the previous match, so matches never overlap.
        // Example: searching "aa" in "aaaa" bolds ranges 0–2 and 2–4.
        var index = 0
        while (index < subString.length) {
            // Find the next occurrence of the search string
            val boldStart = subString.indexOf(searchString, index)
            // The empty check is needed because indexOf of an empty string returns index itself,
            // which would otherwise loop forever. In that case the copy is returned unstyled.
            if (boldStart == -1 || searchString.isEmpty()) break

            val boldEnd = boldStart + searchString.length
            // Make the text bold
            boldBodyTitle.setSpan(
                    StyleSpan(Typeface.BOLD),
                    boldStart,
                    boldEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            index = boldEnd
        }

        return boldBodyTitle
    }
    /**
     * Only the first occurrence of linkText gets the spans. The caller must make sure linkText is
     * present, because start -1 makes setSpan throw. The spans are added to the passed
     * SpannableString in place, which the caller then sets on the banner.
     */
    fun addCallLink(string: SpannableString, linkText: String, linkUrl: String) {
        val resources = resources
        val robotoCondensedBold = Typeface.createFromAsset(resources.assets, "fonts/plusnet_font_bold.otf")
        val secondaryTextSize = resources.getDimensionPixelSize(R.dimen.subheading_text_size)
        val str = string.toString()
        val start = str.indexOf(linkText)
        val end = start + linkText.length
        string.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The fragment may be detached by the time the span is tapped. In that case the
                // tap is ignored and no dial or analytics event happens.
                val context = activity
                if (context != null) {
                    AnalyticsTracker.getInstance().trackLinkTap(linkText)
                    LinkUtils.dial(context, linkUrl)
                }
            }

            // Overriding without calling super also skips the default link colour, so the number
            // keeps the body text colour. The underline then comes only from the UnderlineSpan
            // added below.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, start, end, 0)
        // Covers the same range as the clickable span, so the tappable number is drawn underlined.
        string.setSpan(UnderlineSpan(),start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
