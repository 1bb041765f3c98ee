/*
 * Static helpers shared across the UI layer. They turn ISO date strings, phone numbers, allowance
 * lists and byte counts into display text, and build navigation directions and MaterialDialog
 * instances. Several helpers read user-facing text and placeholder tokens from the ConfigManager
 * singleton's config. The date helpers that measure against "now" pass the supplied millisecond
 * time through TimeOffset before comparing. Most string formatters return "" for null or empty
 * input rather than throwing.
 */
package app.cydevio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;

import com.auth0.android.jwt.DecodeException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import app.web.nav.NavigateToWebviewDirections;
import app.config.ConfigManager;
import app.dialog.AlertButtonClickListener;
import app.dialog.CancelDialogAction;
import app.dialog.ResultFinishAction;
import app.dialog.LogCancelDialog;
import app.dialog.BillsLinkSpan;
import app.dialog.TimeOffset;
import app.dialog.Log;
import app.dialog.CancelAndDismissDialog;
import app.ui.callbacks.ActionListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import net.belbefen.plusnetmobile.R;
import net.belbefen.plusnetmobile.network.datamodels.ConfigModel.ConfigModel;
import net.belbefen.plusnetmobile.network.datamodels.commonmodels.Allowance;
import net.belbefen.plusnetmobile.network.datamodels.help.HelpItem;
import net.belbefen.plusnetmobile.network.responsehelpers.BaseError;
import net.belbefen.plusnetmobile.network.responsehelpers.ErrorType;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public class CommonUtils {
    // Maps an error to its configured message; only the first two error types have their own text
    public static String getErrorMessage(BaseError error) {
        ConfigModel configModel = ConfigManager.getInstance().getConfig();
        if (error != null) {
            ErrorType errorType = error.getErrorType();
            if (errorType != null) {
                switch (errorType.ordinal()) {
                    case 0:
                        return configModel.getConfigString("error_network_no_internet_connection");
                    case 1:
                        return configModel.getConfigString("error_network_request_timed_out");
                    default:
                        return configModel.getConfigString("error_generic_fallback");
                }
            }
        }
        return configModel.getConfigString("error_generic_fallback");
    }

    /**
     * Returns the same action id as getTalkToUsDialogAction, so both open the same destination.
     */
    public static NavDirections getTalkToUsAction() {
        return new ActionOnlyNavDirections(R.id.navigate_to_talk_to_us);
    }

    public static NavDirections getTalkToUsDialogAction() {
        return new ActionOnlyNavDirections(R.id.navigate_to_talk_to_us);
    }

    public static NavDirections getPopBackToVerificationChoiceAction() {
        return new ActionOnlyNavDirections(R.id.pop_back_to_verification_choice);
    }

    public static NavDirections getNavigateToLoginAction() {
        return new ActionOnlyNavDirections(R.id.navigate_to_login_activity);
    }

    /**
     * Counts whole calendar days from the adjusted current date to the parsed date. The result is
     * negative when the date is in the past, and a zero time also returns "". For example, if
     * "now" is the 10th and the date is the 13th, the result is "3".
     */
    public static String getDaysUntil(String datetimeString, long timeInMs) {
        if (datetimeString == null || datetimeString.equals("") || timeInMs == 0) {
            return "";
        }
        DateTime dateTime = DateTime.parse(datetimeString);
        return Integer.toString(Days.daysBetween(new LocalDate(TimeOffset.INSTANCE.adjust(timeInMs)), new LocalDate(dateTime)).getDays());
    }

    /**
     * Gives "full month name, ordinal day", for example "2024-03-02T10:00:00Z" becomes "March
     * 2nd". DateTime.parse keeps the offset written in the string, so the day is taken in that
     * offset, not the device zone. Unparseable input throws.
     */
    public static String formatMonthDay(String isoDatetime) {
        if (isoDatetime == null || isoDatetime.equals("")) {
            return "";
        }
        DateTime dt = DateTime.parse(isoDatetime);
        String month = dt.toString("MMMM");
        int day = dt.getDayOfMonth();
        return month + " " + ordinalDay(day);
    }

    /**
     * Only the exact string "1" is treated as singular, so "01" becomes "01 days".
     */
    public static String formatDays(String days) {
        if (days == null || days.equals("")) {
            return "";
        }
        if (days.equals("1")) {
            return days + " day";
        }
        return days + " days";
    }

    /**
     * Same parsing as formatMonthDay but with the day first, for example "2nd March".
     */
    public static String formatDayMonth(String isoDatetime) {
        if (isoDatetime == null || isoDatetime.equals("")) {
            return "";
        }
        DateTime dateTime = DateTime.parse(isoDatetime);
        String month = dateTime.toString("MMMM");
        int day = dateTime.getDayOfMonth();
        return ordinalDay(day) + " " + month;
    }

    /**
     * Produces, for example, "March 2nd, 2024".
     */
    public static String formatLongDate(String dateString) {
        if (dateString == null || dateString.equals("")) {
            return "";
        }
        DateTime dateTime = DateTime.parse(dateString);
        String month = dateTime.toString("MMMM");
        int day = dateTime.getDayOfMonth();
        int year = dateTime.getYear();
        return month + " " + ordinalDay(day) + ", " + year;
    }

    /**
     * Two-digit day, month and year, separated by slashes.
     */
    public static String formatDateShortYear(String dateString) {
        if (dateString == null || dateString.equals("")) {
            return "";
        }
        DateTime dateTime = DateTime.parse(dateString);
        return dateTime.toString("dd/MM/yy");
    }

    public static String formatIsoDate(String dateString) {
        if (dateString == null || dateString.equals("")) {
            return "";
        }
        DateTime dateTime = DateTime.parse(dateString);
        return dateTime.toString("yyyy-MM-dd");
    }

    /**
     * Uses the short month name and, unlike formatDayMonth, returns "" on a parse failure instead
     * of throwing.
     */
    public static String formatDayMonthSafe(String isoDatetime) {
        if (isoDatetime == null || isoDatetime.equals("")) {
            return "";
        }
        try {
            DateTime dateTime = DateTime.parse(isoDatetime);
            String month = dateTime.toString("MMM");
            int day = dateTime.getDayOfMonth();
            return ordinalDay(day) + " " + month;
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String formatDateWithMonthAbbrev(String isoDatetime) {
        if (isoDatetime == null || isoDatetime.equals("")) {
            return "";
        }
        DateTime dateTime = DateTime.parse(isoDatetime);
        String month = dateTime.toString("MMM");
        int day = dateTime.getDayOfMonth();
        int year = dateTime.getYear();
        return month + " " + ordinalDay(day) + ", " + year;
    }

    /**
     * Converts to the device's default time zone before extracting the fields, so the day and the
     * 24-hour time reflect local time, for example "2nd March at 14:05". Any failure yields "".
     */
    public static String formatDateTimeLocal(String isoDatetime) {
        if (isoDatetime == null || isoDatetime.equals("")) {
            return "";
        }
        try {
            DateTime dateTime = DateTime.parse(isoDatetime).toDateTime(DateTimeZone.getDefault());
            String month = dateTime.toString("MMMM");
            int day = dateTime.getDayOfMonth();
            String time = dateTime.toString("HH:mm");
            return ordinalDay(day) + " " + month + " at " + time;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Replaces a leading "44" with "0", so "447700900000" becomes "07700900000". Other prefixes
     * pass through unchanged, and null becomes "".
     */
    public static String normalizePhoneNumber(String phoneNumber) {
        if (phoneNumber != null && !phoneNumber.equals("")) {
            String prefix = phoneNumber.substring(0, 2);
            String suffix = phoneNumber.substring(2);
            if (prefix.equals("44")) {
                phoneNumber = "0" + suffix;
            }
        }
        return phoneNumber == null ? "" : phoneNumber;
    }

    /**
     * Every word must appear, ignoring case, in either the title or the description. The first
     * word found in neither returns false. An empty array also returns false, because matched is
     * set only inside the loop.
     */
    public static final boolean matchesKeys(HelpItem $this$matchesKeys, String[] words) {
        Intrinsics.checkNotNullParameter($this$matchesKeys, "$this$matchesKeys");
        Intrinsics.checkNotNullParameter(words, "words");
        boolean matched = false;
        for (String query : words) {
            if (!StringsKt.contains($this$matchesKeys.getTitle(), query, true) && !StringsKt.contains($this$matchesKeys.getDescription(), query, true)) {
                return false;
            }
            matched = true;
        }
        return matched;
    }

    /**
     * The span offsets come from wholeString but are applied to spannableString, so both must hold
     * the same text and textToBold must occur in it. Only the first match is bolded.
     */
    public static void boldFirstOccurrence(SpannableString spannableString, String wholeString, String textToBold) {
        int start = wholeString.indexOf(textToBold);
        int end = start + textToBold.length();
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Bolds and colours every non-overlapping occurrence of the second argument, using the int as
     * the colour. Each search resumes at the end of the previous match: "a-b-a" with "a" styles
     * the ranges 0–1 and 4–5. An empty search string returns the text unstyled.
     */
    public static SpannableString highlightText(String str, String color, int spanIndexCs) {
        SpannableString spannable = new SpannableString(str);
        int start = 0;
        while (start < spannable.length()) {
            int start2 = str.indexOf(color, start);
            if (start2 == -1 || color.isEmpty()) {
                return spannable;
            }
            start = color.length() + start2;
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start2, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(spanIndexCs), start2, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The installed app's version name, or "" when the package information is unavailable.
     */
    public static String appVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Parses with GB as the default region, so national numbers such as "07700 900000" become
     * "+447700900000". If parsing fails, the input is returned unchanged.
     */
    public static String formatPhoneE164(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.equalsIgnoreCase("")) {
            return "";
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            phoneNumber = phoneUtil.format(phoneUtil.parse(phoneNumber, "GB"), PhoneNumberUtil.PhoneNumberFormat.E164);
            return phoneNumber;
        } catch (NumberParseException ignored) {
            return phoneNumber;
        }
    }

    /**
     * Same parsing as formatPhoneE164 but formats in national style; unparseable input is returned
     * as given.
     */
    public static String formatPhoneNational(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.equalsIgnoreCase("")) {
            return "";
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            phoneNumber = phoneUtil.format(phoneUtil.parse(phoneNumber, "GB"), PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
            return phoneNumber;
        } catch (NumberParseException ignored) {
            return phoneNumber;
        }
    }

    /**
     * Scans the whole list, so the last "voice" entry wins. A null value means "Unlimited", and
     * the value is truncated to an int. With no matching entry, or a null list, the result is "".
     */
    public static String getVoiceAllowance(List<Allowance> allowanceList) {
        String returnString = "";
        if (allowanceList != null) {
            for (Allowance allowance : allowanceList) {
                if (allowance.getType().equalsIgnoreCase("voice")) {
                    if (allowance.getValue() != null) {
                        returnString = Integer.toString(allowance.getValue().intValue());
                    } else {
                        returnString = "Unlimited";
                    }
                }
            }
        }
        return returnString;
    }

    /**
     * Converts the allowance from its stated unit to bytes before formatting, so 2 with unit "GB"
     * becomes 2147483648 bytes and then "2 GB". A null value gives "Unlimited", and the last
     * "data" entry wins.
     */
    public static String getDataAllowance(List<Allowance> allowanceList) {
        String returnString = "";
        if (allowanceList != null) {
            for (Allowance allowance : allowanceList) {
                if (allowance.getType().equalsIgnoreCase("data")) {
                    if (allowance.getValue() != null) {
                        returnString = formatDataSize((long) convertToBytes(allowance.getValue().doubleValue(), allowance.getUnit()));
                    } else {
                        returnString = "Unlimited";
                    }
                }
            }
        }
        return returnString;
    }

    /**
     * The input is a byte count. Values under 1024³ are shown in MB with at most one decimal;
     * 1572864 bytes becomes "1.5 MB". Larger values are shown in GB with at most two decimals;
     * 1610612736 becomes "1.5 GB". Negative input gives "0 MB".
     */
    public static String formatDataSize(long numberOfBytes) {
        double kilobytes = numberOfBytes;
        if (kilobytes < 1.073741824E9d) {
            double dataMb = kilobytes / 1048576.0d;
            if (dataMb < 0.0d) {
                return "0 MB";
            }
            try {
                String convertedData = new DecimalFormat("#,##0.#").format(dataMb) + " MB";
                return convertedData;
            } catch (Exception ignored) {
                return "0 MB";
            }
        }
        double dataGb = kilobytes / 1.073741824E9d;
        if (dataGb < 0.0d) {
            return "0 MB";
        }
        try {
            String convertedData2 = new DecimalFormat("#,##0.##").format(dataGb) + " GB";
            return convertedData2;
        } catch (Exception ignored) {
            return "0 MB";
        }
    }

    /**
     * Same selection rules as getVoiceAllowance, matching type "sms".
     */
    public static String getSmsAllowance(List<Allowance> allowanceList) {
        String returnString = "";
        if (allowanceList != null) {
            for (Allowance allowance : allowanceList) {
                if (allowance.getType().equalsIgnoreCase("sms")) {
                    if (allowance.getValue() != null) {
                        returnString = Integer.toString(allowance.getValue().intValue());
                    } else {
                        returnString = "Unlimited";
                    }
                }
            }
        }
        return returnString;
    }

    /**
     * Uses binary multiples. Each hash case is confirmed with equals, so only "kb", "mb" or "gb"
     * in any case select a multiplier: 1.5 "MB" gives 1572864. Any other unit, or null, gives 0.
     */
    public static double convertToBytes(double dataSize, String unit) {
        if (unit != null) {
            String lowerUnit = unit.toLowerCase();
            int i = -1;
            switch (lowerUnit.hashCode()) {
                case 3291:
                    if (lowerUnit.equals("gb")) {
                        i = 2;
                        break;
                    }
                    break;
                case 3415:
                    if (lowerUnit.equals("kb")) {
                        i = 0;
                        break;
                    }
                    break;
                case 3477:
                    if (lowerUnit.equals("mb")) {
                        i = 1;
                        break;
                    }
                    break;
            }
            switch (i) {
                case 0:
                    return dataSize * 1024.0d;
                case 1:
                    return dataSize * 1024.0d * 1024.0d;
                case 2:
                    return dataSize * 1024.0d * 1024.0d * 1024.0d;
                default:
                    return 0.0d;
            }
        }
        return 0.0d;
    }

    /**
     * Uses UK currency formatting, so 12.5 becomes "£12.50".
     */
    public static String formatCurrencyGbp(double value) {
        final NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.UK);
        return formatter.format(value);
    }

    /**
     * Prefixes a pound sign with no decimal places, so 5 becomes "£5".
     */
    public static String formatPoundAmount(int amount) {
        return "\u00a3" + amount;
    }

    /**
     * Looks the claim up in the decoded claims map and falls back to getClaim when it is absent. A
     * token that fails to decode yields null.
     */
    public static String getJwtClaim(String jwt, String claimName) {
        try {
            JWT decodedJwt = new JWT(jwt);
            Claim value = decodedJwt.getClaims().get(claimName);
            if (value == null) {
                value = decodedJwt.getClaim(claimName);
            }
            return value.asString();
        } catch (DecodeException ignored) {
            return null;
        }
    }

    /**
     * Splits on param, which String.split treats as a regex, then cuts the following piece at the
     * first "&". For example, "x?id=5&y=1" with "id=" gives "5".
     */
    public static String extractParam(String deriveUrl, String param) {
        return deriveUrl.split(param)[1].split("&")[0];
    }

    /**
     * Reads the asset as UTF-8 text, using the stream's available() count as the buffer size. On
     * an IOException it logs and returns null.
     */
    public static String readAssetFile(Context pContext, String pFilePath) {
        try {
            InputStream is = pContext.getAssets().open(pFilePath);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException exception) {
            Log.logError("CommonUtils", "IOException", exception);
            return null;
        }
    }

    /**
     * The remote config value is in seconds and is multiplied by 1000 to compare with the
     * millisecond age. With a setting of 300, a cache written 200000 ms ago is still valid, while
     * one written 300000 ms ago is not.
     */
    public static boolean isCacheValid(long cacheTime) {
        long currentTime = System.currentTimeMillis();
        Log.logInfo("DateTimeUtils", "cache time " + cacheTime + " currentTime " + currentTime + " firebase config " + FirebaseRemoteConfig.getInstance().getLong("int_object_cache_expiration_duration") + " firebase in ms " + (FirebaseRemoteConfig.getInstance().getLong("int_object_cache_expiration_duration") * 1000));
        return currentTime - cacheTime < FirebaseRemoteConfig.getInstance().getLong("int_object_cache_expiration_duration") * 1000;
    }

    /**
     * Compares only calendar dates: the parsed date in its own offset against the date of the
     * adjusted current time. Null or empty input returns false.
     */
    public static boolean isSameDay(String isoDatetime, long timeInMs) {
        if (isoDatetime == null || isoDatetime.equals("")) {
            return false;
        }
        DateTime dateTime = DateTime.parse(isoDatetime);
        return dateTime.toLocalDate().equals(new LocalDate(TimeOffset.INSTANCE.adjust(timeInMs)));
    }

    public static String formatTimeOfDay(long timeInMs) {
        return TimeOffset.INSTANCE.adjust(timeInMs).toString("HH:mm:ss");
    }

    /**
     * Removes every run of whitespace, including tabs and newlines, so "07 700 900" becomes
     * "07700900".
     */
    public static String removeWhitespace(String removeWhitespace) {
        return removeWhitespace.replaceAll("\\s+", "");
    }

    /**
     * With no bolt-on allowance, it uses the default caption and fills only the plan figure.
     * Otherwise it uses the bolt-ons caption and fills both figures. Each placeholder token comes
     * from config, and both values are truncated to ints.
     */
    public static String getAllowanceCaption(double planAllowance, double bundleAllowance) {
        ConfigModel configModel = ConfigManager.getInstance().getConfig();
        if (bundleAllowance == 0.0d) {
            return configModel.getConfigString("usage_common_usage_allowance_caption_default").replace(configModel.getConfigToken("bundle_allowance"), Integer.toString((int) planAllowance));
        }
        return configModel.getConfigString("usage_common_usage_allowance_caption_bolt_ons").replace(configModel.getConfigToken("bundle_allowance"), Integer.toString((int) planAllowance)).replace(configModel.getConfigToken("bolt_on_allowance"), Integer.toString((int) bundleAllowance));
    }

    /**
     * A null current destination counts as not matching.
     */
    public static boolean isCurrentDestination(NavController navController, int destination) {
        return navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() == destination;
    }

    /**
     * Same template choice as getAllowanceCaption, but both values are treated as byte counts and
     * rendered with formatDataSize.
     */
    public static String getDataAllowanceCaption(double planAllowance, double bundleAllowance) {
        ConfigModel configModel = ConfigManager.getInstance().getConfig();
        if (bundleAllowance == 0.0d) {
            return configModel.getConfigString("usage_common_usage_allowance_caption_default").replace(configModel.getConfigToken("bundle_allowance"), formatDataSize((long) planAllowance));
        }
        return configModel.getConfigString("usage_common_usage_allowance_caption_bolt_ons").replace(configModel.getConfigToken("bundle_allowance"), formatDataSize((long) planAllowance)).replace(configModel.getConfigToken("bolt_on_allowance"), formatDataSize((long) bundleAllowance));
    }

    /**
     * The result starts with a space, so "abc" becomes " (abc)".
     */
    public static String wrapInParentheses(String content) {
        return " (" + content + ")";
    }

    /**
     * Teens from 11 to 13 always take "th", checked against i % 100. Otherwise the last digit
     * picks the suffix: 22 gives "22nd", 112 gives "112th" and 101 gives "101st".
     */
    public static String ordinalDay(int i) {
        String[] suffixes = {"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};
        switch (i % 100) {
            case 11:
            case 12:
            case 13:
                return i + "th";
            default:
                return i + suffixes[i % 10];
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must choose Dismiss
     * or the positive button. The positive action receives the url and the activity.
     */
    public static final MaterialDialog createLinkDialog(Activity activity, String url, String message, String positiveButtonText) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(positiveButtonText, "positiveButtonText");
        MaterialDialog createInfoDialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        createInfoDialog.message(null, message, null);
        createInfoDialog.negativeButton(null, "Dismiss", CancelDialogAction.INSTANCE);
        createInfoDialog.positiveButton(null, positiveButtonText, new ResultFinishAction(url, activity));
        createInfoDialog.cancelable(false);
        createInfoDialog.cancelOnTouchOutside(false);
        return createInfoDialog;
    }

    /**
     * The message is optional; a null message leaves the dialog with only its title and a Dismiss
     * button.
     */
    public static final MaterialDialog createInfoDialog(Activity activity, String title, String message) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(title, "title");
        MaterialDialog createInfoDialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        createInfoDialog.title(null, title);
        createInfoDialog.negativeButton(null, "Dismiss", LogCancelDialog.INSTANCE);
        if (message != null) {
            createInfoDialog.message(null, message, null);
        }
        return createInfoDialog;
    }

    public static final MaterialDialog createTooManyAccountsDialog(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ConfigModel configModel = ConfigManager.getInstance().getConfig();
        Intrinsics.checkNotNullExpressionValue(configModel, "ConfigManager.getInstance().configModel");
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(null, configModel.getConfigString("error_add_account_too_many_accounts_header"));
        dialog.message(null, configModel.getConfigString("error_add_account_too_many_accounts_body"), null);
        dialog.positiveButton(null, configModel.getConfigString("button_title_common_ok"), CancelAndDismissDialog.INSTANCE);
        return dialog;
    }

    /**
     * Builds the dialog from a custom layout. The title and body texts come from config and are
     * chosen by isToday, and the close button gets the listener and the dialog reference. The
     * config's "bills" token inside the body becomes an underlined clickable span wired to the
     * listener.
     */
    public static final MaterialDialog createInProgressPlanDialog(Activity activity, ActionListener listener, boolean isToday) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(listener, "listener");
        ConfigModel configModel = ConfigManager.getInstance().getConfig();
        Intrinsics.checkNotNullExpressionValue(configModel, "ConfigManager.getInstance().configModel");
        Ref.ObjectRef<MaterialDialog> dialogRef = new Ref.ObjectRef<>();
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        Integer valueOf = R.layout.change_tariff_custom_dialog;
        Intrinsics.checkNotNullParameter(dialog, "$this$customView");
        String method = "customView";
        Intrinsics.checkNotNullParameter(method, "method");
        if (valueOf != null) {
            // Sets this flag to false before the custom view is attached, so the view keeps its
            // vertical padding.
            dialog.getConfig().put("md.custom_view_no_vertical_padding", Boolean.FALSE);
            DialogCustomViewExtKt.customView(dialog, valueOf, null, false, false, false, false);
            dialogRef.element = dialog;
            Float valueOf2 = Float.MAX_VALUE;
            String method2 = "cornerRadius";
            Intrinsics.checkNotNullParameter(method2, "method");
            if (valueOf2 != null) {
                Resources resources = dialog.getWindowContext().getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "windowContext.resources");
                // The first argument to applyDimension is the dip unit, so the huge radius is
                // converted from dp to pixels for this display. The result is maximally rounded
                // corners.
                dialog.cornerRadius(TypedValue.applyDimension(1, valueOf2.floatValue(), resources.getDisplayMetrics()), null);
                String mediumText;
                if (isToday) {
                    MaterialDialog materialDialog = (MaterialDialog) dialogRef.element;
                    View findViewById = materialDialog.findViewById(R.id.tv_title);
                    Intrinsics.checkNotNullExpressionValue(findViewById, "materialDialog.findViewB\u2026<TextView>(R.id.tv_title)");
                    ((TextView) findViewById).setText(configModel.getConfigString("dialog_new_plan_in_progress_today_title"));
                    mediumText = configModel.getConfigString("dialog_new_plan_in_progress_today_body");
                    Intrinsics.checkNotNullExpressionValue(mediumText, "configModel.getConfigStr\u2026N_IN_PROGRESS_TODAY_BODY)");
                } else {
                    MaterialDialog materialDialog2 = (MaterialDialog) dialogRef.element;
                    View findViewById2 = materialDialog2.findViewById(R.id.tv_title);
                    Intrinsics.checkNotNullExpressionValue(findViewById2, "materialDialog.findViewB\u2026<TextView>(R.id.tv_title)");
                    ((TextView) findViewById2).setText(configModel.getConfigString("dialog_new_plan_in_progress_default_title"));
                    mediumText = configModel.getConfigString("dialog_new_plan_in_progress_default_body");
                    Intrinsics.checkNotNullExpressionValue(mediumText, "configModel.getConfigStr\u2026IN_PROGRESS_DEFAULT_BODY)");
                }
                MaterialDialog materialDialog3 = (MaterialDialog) dialogRef.element;
                ((LinearLayout) materialDialog3.findViewById(R.id.btn_close)).setOnClickListener(new AlertButtonClickListener(listener, dialogRef));
                SpannableString spannableString = new SpannableString(mediumText);
                String tokenBills = configModel.getConfigToken("bills");
                // The body text must contain the bills token. The span covers exactly the token's
                // characters, from its index to index plus its length.
                int startBills = spannableString.toString().indexOf(tokenBills);
                spannableString.setSpan(new BillsLinkSpan(listener), startBills, tokenBills.length() + startBills, 0);
                spannableString.setSpan(new UnderlineSpan(), startBills, tokenBills.length() + startBills, 0);
                MaterialDialog materialDialog4 = (MaterialDialog) dialogRef.element;
                View findViewById3 = materialDialog4.findViewById(R.id.tv_body);
                Intrinsics.checkNotNullExpressionValue(findViewById3, "materialDialog.findViewB\u2026d<TextView>(R.id.tv_body)");
                ((TextView) findViewById3).setText(spannableString);
                MaterialDialog materialDialog5 = (MaterialDialog) dialogRef.element;
                ((TextView) materialDialog5.findViewById(R.id.tv_body)).setMovementMethod(LinkMovementMethod.getInstance());
                return (MaterialDialog) dialogRef.element;
            }
            throw new IllegalArgumentException(method2 + ": You must specify a resource ID or literal value");
        }
        throw new IllegalArgumentException(method + ": You must specify a resource ID or literal value");
    }

    /**
     * Passes null as the third navigation argument.
     */
    public static NavigateToWebviewDirections newHelpItem(String helpItemCategory, String helpItemTitle) {
        return new NavigateToWebviewDirections(helpItemCategory, helpItemTitle, null);
    }
}
