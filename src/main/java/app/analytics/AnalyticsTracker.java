package app.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.cydevio.ui.CommonUtils;
import app.dialog.Log;
import app.network.endpoint.Endpoint;

/**
 * Singleton that sends Firebase Analytics events tagged with the current screen's name and id.
 * Most events carry hit_timestamp from CommonUtils.formatTimeOfDay, and most text values are cut
 * to 100 chars by truncate.
 */
public class AnalyticsTracker {

    public FirebaseAnalytics firebaseAnalytics;
    public static AnalyticsTracker instance = null;
    public String screenName;
    public String screenId;
    public static boolean screenViewEnabled = true;

    /**
     * Created lazily on first call. firebaseAnalytics is not set here, so it stays null until
     * assigned.
     */
    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /**
     * The id and name are attached to every later event until the next call, so call this before
     * tracking on a new screen.
     */
    public void setCurrentScreen(String id, String name) {
        screenName = name;
        screenId = id;
        Log.logInfo("a", "Setting current screen name: " + screenId);
    }

    /**
     * firebaseAnalytics must already be set, since this method calls it without a null check, as
     * do the tap and verification trackers.
     */
    public void trackScreenView(Activity activity) {
        Log.logInfo("a", "Setting custom screen name: " + screenId);
        firebaseAnalytics.setCurrentScreen(activity, screenId, screenId);

        // Setting screenViewEnabled to false suppresses only the next pluScreenView event. The
        // Firebase current-screen call above still happens.
        if (screenViewEnabled) {
            String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
            Bundle params = new Bundle();
            params.putString("screen_name", screenName);
            params.putString("screen_id", screenId);
            params.putString("hit_timestamp", timestamp);
            firebaseAnalytics.logEvent("pluScreenView", params);
        }
        // Reset on every call, so a false value never lasts past one screen view.
        screenViewEnabled = true;
    }

    /**
     * Skipped without logging while firebaseAnalytics is null.
     */
    public void setUserProperty(String name, String value) {
        if (firebaseAnalytics != null) {
            Log.logInfo("a", "Setting user property: " + name + " to value: " + value);
            firebaseAnalytics.setUserProperty(name, value);
        }
    }

    /**
     * Both the checkbox label and its state are truncated to 100 chars.
     */
    public void trackCheckboxTap(String text, String clickVal) {
//        screen_name	-	This is the page name for Google Analytics
//        screen_id	-	This is the screen ID for Google Analytics
//        hit_timestamp	-	This is the time the click was carried out
//        checkbox_name	-	This links the name of the checkbox
//        click_checkbox_state	-	This is the state of the checkbox
        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging link tap: " + screenName + " " + screenId + " " + timestamp + " " + text + " " + clickVal);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        params.putString("checkbox_name", truncate(text));
        params.putString("click_checkbox_state", truncate(clickVal));
        firebaseAnalytics.logEvent("checkboxClick", params);
    }

    /**
     * Shares the checkVerificationCode event name with the success variant and is told apart by
     * success_or_attempt. failure_reason and error_type are sent untruncated.
     */
    public void trackCheckVerificationAttempt(String method, String failReason, String errorType) {
//        screen_name	-	This is the page name for Google Analytics
//        screen_id	-	This is the screen ID for Google Analytics
//        hit_timestamp	-	This is the time the click was carried out
//        failure_reason	-	The description of the failure
//        error_type	-	Denotes the type of error thrown as a result of a fail attempt
        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging check verification: " + screenName + " " + screenId + " " + timestamp + " " + method);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        params.putString("verification_method", method);
        params.putString("success_or_attempt", "Attempt");
        params.putString("failure_reason", failReason);
        params.putString("error_type", errorType);
        firebaseAnalytics.logEvent("checkVerificationCode", params);
    }

    public void trackCheckVerificationSuccess(String method) {
//        screen_name	-	This is the page name for Google Analytics
//        screen_id	-	This is the screen ID for Google Analytics
//        hit_timestamp	-	This is the time the click was carried out
//        success_or_attempt	-	Denotes whether it was a Success or Attempt
        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging check verification: " + screenName + " " + screenId + " " + timestamp + " " + method);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        params.putString("verification_method", method);
        params.putString("success_or_attempt", "Success");
        firebaseAnalytics.logEvent("checkVerificationCode", params);
    }

    /**
     * Each endpoint maps to its event by ordinal. Some endpoints also log a second login,
     * getTokens or logout event, and unlisted ordinals log nothing. While firebaseAnalytics is
     * null nothing is sent, but the log line is still written.
     */
    public void trackRequestFailure(String failureReason, String errorCode, String errorObject, String errorType, Endpoint endpoint) {
        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tracking " + endpoint + " request failure: " + timestamp +
                " failure_reason" + failureReason + " error_code" + errorCode +
                " error_object" + errorObject + " error_type" + errorType);
        Bundle params = new Bundle();
        params.putString("hit_timestamp", timestamp);
        params.putString("success_or_attempt", "Attempt");
        // A null or empty reason falls back to errorType. Example: reason "" with type "Timeout"
        // gives failure_reason "Timeout".
        if (failureReason != null && !failureReason.isEmpty()) {
            params.putString("failure_reason", truncate(failureReason));
        } else {
            params.putString("failure_reason", truncate(errorType));
        }
        params.putString("error_code", truncate(errorCode));
        params.putString("error_object", truncate(errorObject));
        // error_type itself is sent untruncated.
        params.putString("error_type", errorType);

        // The switch keys on Endpoint ordinals, so reordering or inserting Endpoint constants
        // changes which event each endpoint logs.
        if (firebaseAnalytics != null) {
            // cases are Endpoint ordinals
            switch (endpoint.ordinal()) {
                case 3:
                    firebaseAnalytics.logEvent("doAuthAuthorizeRequest", params);
                    // The screen fields are added after the request event is logged and before the
                    // second event. Moving them up would place them in the bundle for both calls.
                    params.putString("screen_name", screenName);
                    params.putString("screen_id", screenId);
                    firebaseAnalytics.logEvent("login", params);
                    break;
                case 4:
                    firebaseAnalytics.logEvent("doAuthLoginRequest", params);
                    params.putString("screen_name", screenName);
                    params.putString("screen_id", screenId);
                    firebaseAnalytics.logEvent("login", params);
                    break;
                case 5:
                    firebaseAnalytics.logEvent("doAuthGetOtpRequest", params);
                    break;
                case 6:
                    firebaseAnalytics.logEvent("doAuthVerifyOtpRequest", params);
                    break;
                case 7:
                    firebaseAnalytics.logEvent("doAuthGetTokenRequest", params);
                    params.putString("screen_name", screenName);
                    params.putString("screen_id", screenId);
                    firebaseAnalytics.logEvent("getTokens", params);
                    break;
                // Ordinal 8 logs the same doAuthGetTokenRequest event as 7, but without getTokens.
                case 8:
                    firebaseAnalytics.logEvent("doAuthGetTokenRequest", params);
                    break;
                case 9:
                    firebaseAnalytics.logEvent("doAuthRevokeTokenRequest", params);
                    params.putString("screen_name", screenName);
                    params.putString("screen_id", screenId);
                    firebaseAnalytics.logEvent("logout", params);
                    break;
                case 10:
                    firebaseAnalytics.logEvent("doGetCustomerRequest", params);
                    break;
                case 11:
                    firebaseAnalytics.logEvent("doGetUsageSummaryRequest", params);
                    break;
                case 12:
                    firebaseAnalytics.logEvent("doGetLivepersonTokenRequest", params);
                    break;
                case 13:
                    firebaseAnalytics.logEvent("doGetCydeVioRequest", params);
                    break;
                case 14:
                    firebaseAnalytics.logEvent("doGetBillsRequest", params);
                    break;
                case 15:
                    firebaseAnalytics.logEvent("doGetBillRequest", params);
                    break;
                case 16:
                    firebaseAnalytics.logEvent("doGetSmartCapRequest", params);
                    break;
                case 20:
                    firebaseAnalytics.logEvent("doGetGalsaNoRequest", params);
                    break;
                // Ordinal 21 logs only logout, with no request event.
                case 21:
                    params.putString("screen_name", screenName);
                    params.putString("screen_id", screenId);
                    firebaseAnalytics.logEvent("logout", params);
                    break;
                case 22:
                    firebaseAnalytics.logEvent("doGetContactPreferencesRequest", params);
                    break;
                // Ordinals 0 to 2, 17 to 19 and anything above 22 log nothing.
                default:
                    break;
            }
        }
    }

    /**
     * Mirrors trackRequestFailure with success_or_attempt set to Success and no failure fields.
     * Unlike the failure path, ordinal 3 logs no login event and ordinal 21 logs nothing.
     */
    public void trackRequestSuccess(Endpoint endpoint) {
        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tracking " + endpoint + " request success: " + timestamp);
        Bundle params = new Bundle();
        params.putString("hit_timestamp", timestamp);
        params.putString("success_or_attempt", "Success");
        if (firebaseAnalytics != null) {
            // cases are Endpoint ordinals
            switch (endpoint.ordinal()) {
                case 3:
                    firebaseAnalytics.logEvent("doAuthAuthorizeRequest", params);
                    break;
                case 4:
                    firebaseAnalytics.logEvent("doAuthLoginRequest", params);
                    params.putString("screen_name", screenName);
                    params.putString("screen_id", screenId);
                    firebaseAnalytics.logEvent("login", params);
                    break;
                case 5:
                    firebaseAnalytics.logEvent("doAuthGetOtpRequest", params);
                    break;
                case 6:
                    firebaseAnalytics.logEvent("doAuthVerifyOtpRequest", params);
                    break;
                case 7:
                    firebaseAnalytics.logEvent("doAuthGetTokenRequest", params);
                    params.putString("screen_name", screenName);
                    params.putString("screen_id", screenId);
                    firebaseAnalytics.logEvent("getTokens", params);
                    break;
                case 8:
                    firebaseAnalytics.logEvent("doAuthGetTokenRequest", params);
                    break;
                case 9:
                    firebaseAnalytics.logEvent("doAuthRevokeTokenRequest", params);
                    params.putString("screen_name", screenName);
                    params.putString("screen_id", screenId);
                    firebaseAnalytics.logEvent("logout", params);
                    break;
                case 10:
                    firebaseAnalytics.logEvent("doGetCustomerRequest", params);
                    break;
                case 11:
                    firebaseAnalytics.logEvent("doGetUsageSummaryRequest", params);
                    break;
                case 12:
                    firebaseAnalytics.logEvent("doGetLivepersonTokenRequest", params);
                    break;
                case 13:
                    firebaseAnalytics.logEvent("doGetCydeVioRequest", params);
                    break;
                case 14:
                    firebaseAnalytics.logEvent("doGetBillsRequest", params);
                    break;
                case 15:
                    firebaseAnalytics.logEvent("doGetBillRequest", params);
                    break;
                case 16:
                    firebaseAnalytics.logEvent("doGetSmartCapRequest", params);
                    break;
                case 20:
                    firebaseAnalytics.logEvent("doGetGalsaNoRequest", params);
                    break;
                case 22:
                    firebaseAnalytics.logEvent("doGetContactPreferencesRequest", params);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Logged under requestVerificationCode with Attempt. failure_reason and error_type are not
     * truncated.
     */
    public void trackRequestVerificationAttempt(String method, String failReason, String errorType) {
//        screen_name	-	This is the page name for Google Analytics
//        screen_id	-	This is the screen ID for Google Analytics
//        hit_timestamp	-	This is the time the click was carried out
//        success_or_attempt	-	Denotes whether it was a Success or Attempt
//        failure_reason	-	The description of the failure
//        error_type	-	Denotes the type of error thrown as a result of a fail attempt
        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging check verification: " + screenName + " " + screenId + " " + timestamp + " " + method);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        params.putString("verification_method", method);
        params.putString("success_or_attempt", "Attempt");
        params.putString("failure_reason", failReason);
        params.putString("error_type", errorType);
        firebaseAnalytics.logEvent("requestVerificationCode", params);
    }

    public void trackRequestVerificationSuccess(String method) {
//        screen_name	-	This is the page name for Google Analytics
//        screen_id	-	This is the screen ID for Google Analytics
//        hit_timestamp	-	This is the time the click was carried out
//        success_or_attempt	-	Denotes whether it was a Success or Attempt
        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging request verification: " + screenName + " " + screenId + " " + timestamp);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        params.putString("verification_method", method);
        params.putString("success_or_attempt", "Success");
        firebaseAnalytics.logEvent("requestVerificationCode", params);
    }

    /**
     * card_text is truncated, but card_text_bill_paid is sent as given. card_position goes in as
     * an int.
     */
    public void trackBillingCardTap(String cardText, int cardPosition, String cardTextBillPaid) {
//        screen_name	- This is the page name for Google Analytics
//        screen_id     - This is the screen ID for Google Analytics
//        hit_timestamp - This is the time the click was carried out

        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging billing card tap: " + screenName + " " + screenId + " " + timestamp
                + " " + cardText + " " + cardPosition + " " + cardTextBillPaid);

        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        params.putString("card_text", truncate(cardText));
        params.putInt("card_position", cardPosition);
        params.putString("card_text_bill_paid", cardTextBillPaid);
        firebaseAnalytics.logEvent("tapCardBilling", params);
    }

    public void trackBillingRadioGroupTap(String chosen) {
//        screen_name	- This is the page name for Google Analytics
//        screen_id     - This is the screen ID for Google Analytics
//        hit_timestamp - This is the time the click was carried out
        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging billing radio group tap: " + screenName + " " + screenId + " " + timestamp
                + " " + chosen);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        params.putString("billing_radio_groups", truncate(chosen));
        firebaseAnalytics.logEvent("billingRadioGroups", params);
    }

    /**
     * button_text is truncated, while button_id takes textInput untruncated.
     */
    public void trackCtaTap(String ctaText, String textInput) {
//        screen_name	- This is the page name for Google Analytics
//        screen_id     - This is the screen ID for Google Analytics
//        hit_timestamp - This is the time the click was carried out
        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging CTA tap: " + screenName + " " + screenId + " " + timestamp
                + " " + ctaText + " " + textInput);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        params.putString("button_text", truncate(ctaText));
        params.putString("button_id", textInput);
        firebaseAnalytics.logEvent("tapCta", params);
    }

    public void trackCardTap(String cardText, int cardPosition) {
//        screen_name	- This is the page name for Google Analytics
//        screen_id     - This is the screen ID for Google Analytics
//        hit_timestamp - This is the time the click was carried out

        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging card tap: " + screenName + " " + screenId + " " + timestamp
                + " " + cardText + " " + cardPosition);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        params.putString("card_text", truncate(cardText));
        params.putInt("card_position", cardPosition);
        firebaseAnalytics.logEvent("tapCard", params);
    }

    /** A change the user made to the account, such as a bolt-on requested by SMS. */
    public void trackAccountChange(String category, String method, String value) {
        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging account change: " + screenName + " " + screenId + " " + timestamp
                + " " + category + " " + method + " " + value);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        params.putString("change_category", truncate(category));
        params.putString("change_method", truncate(method));
        params.putString("change_value", truncate(value));
        firebaseAnalytics.logEvent("accountChange", params);
    }

    public void trackInputTap(String textInput) {
//        screen_name	- This is the page name for Google Analytics
//        screen_id     - This is the screen ID for Google Analytics
//        hit_timestamp - This is the time the click was carried out
        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging input tap: " + screenName + " " + screenId + " " + timestamp
                + " " + textInput);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        params.putString("label_input_field", truncate(textInput));
        firebaseAnalytics.logEvent("tapInput", params);
    }

    public void trackLinkTap(String linkText) {
//        screen_name	- This is the page name for Google Analytics
//        screen_id     - This is the screen ID for Google Analytics
//        hit_timestamp - This is the time the click was carried out
//        link_text     - text of link

        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging link tap: " + screenName + " " + screenId + " " + timestamp
                + " " + linkText);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        params.putString("link_text", truncate(linkText));
        firebaseAnalytics.logEvent("tapLink", params);
    }

    public void trackRadioButtonTap(String longText) {
//        screen_name	- This is the page name for Google Analytics
//        screen_id     - This is the screen ID for Google Analytics
//        hit_timestamp - This is the time the click was carried out
        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging radio button tap: " + screenName + " " + screenId + " " + timestamp
                + " " + longText);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        params.putString("radio_button", truncate(longText));
        firebaseAnalytics.logEvent("tapRadioButton", params);
    }

    /**
     * Carries only the screen fields and the timestamp.
     */
    public void trackSearchTap() {
//        screen_name	- This is the page name for Google Analytics
//        screen_id     - This is the screen ID for Google Analytics
//        hit_timestamp - This is the time the click was carried out
        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging tap search field: " + screenName + " " + screenId + " " + timestamp);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        firebaseAnalytics.logEvent("searchTap", params);
    }

    public void trackSearchSubmit(String searchTerm) {
        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging search submit: " + screenName + " " + screenId + " " + timestamp + " " + searchTerm);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        params.putString("search_term", truncate(searchTerm));
        firebaseAnalytics.logEvent("searchSubmit", params);
    }

    public void trackSearchSuggestionSelect(String suggestion, String category) {
        String timestamp = CommonUtils.formatTimeOfDay(System.currentTimeMillis());
        Log.logInfo("a", "Tagging search suggestion select: " + screenName + " " + screenId + " " + timestamp
                + " " + suggestion + " " + category);
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        params.putString("screen_id", screenId);
        params.putString("hit_timestamp", timestamp);
        params.putString("search_suggestion", truncate(suggestion));
        params.putString("search_category", truncate(category));
        firebaseAnalytics.logEvent("searchSuggestionSelect", params);
    }

    /**
     * Returns null and strings of up to 100 chars unchanged. Longer strings are cut to 100 chars,
     * or to 99 if the char at index 100 is the low half of a surrogate pair, so no pair is split.
     * Example: a 150-char plain string gives its first 100 chars.
     */
    public final String truncate(String original) {
        String substring = original;
        if (original != null && original.length() > 100) {
            int index = 100;
            // avoid cutting a surrogate pair in half
            if (Character.isLowSurrogate(original.charAt(index))) {
                index--;
            }
            // Length already exceeds 100 here, so this leaves index at 99 or 100.
            index = Math.min(original.length(), index);
            substring = original.substring(0, index);
            Log.logInfo("a", "Original string: " + original + " Truncated string: " + substring);
        }
        return substring;
    }
}
