/*
 * Deserialises an OAuth-style token response through Gson. The account number, first name, phone
 * number and ceased flag are then derived from claims in the id token. Each derived value is
 * filled by its own no-argument setter, which reads mIdToken. These setters must therefore run
 * after deserialisation has set mIdToken. Two of them also push values to the AnalyticsTracker
 * singleton.
 */
package net.belbefen.plusnetmobile.network.datamodels.login;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import app.analytics.AnalyticsTracker;
import app.dialog.CryptoUtils;
import app.cydevio.ui.CommonUtils;

public class TokenResponse
{
    @SerializedName("access_token")
    public String mAccessToken;

    @SerializedName("expires_in")
    public Long mExpiresIn;

    @SerializedName("issued_at")
    public Long mIssuedAt;

    @SerializedName("id_token")
    public String mIdToken;

    @SerializedName("refresh_token")
    public String mRefreshToken;

    @SerializedName("refresh_token_issued_at")
    public Long mRefreshTokenIssuedAt;

    @SerializedName("refresh_token_expires_in")
    public Long mRefreshTokenExpiresIn;

    @SerializedName("scope")
    public String mScope;

    @SerializedName("token_type")
    public String mTokenType;

    public String mAccountNumber;

    public String mFirstName;

    public String mPhoneNumber;

    public boolean mIsCeased;

    public String getAccessToken()
    {
        return mAccessToken;
    }

    public String getAccountNumber()
    {
        return mAccountNumber;
    }

    public Long getExpiresIn()
    {
        return mExpiresIn;
    }

    public String getFirstName()
    {
        // Returns an empty string rather than null when setFirstName has not found a name.
        return mFirstName == null ? "" : mFirstName;
    }

    public String getIdToken()
    {
        return mIdToken;
    }

    public Long getIssuedAt()
    {
        return mIssuedAt;
    }

    public String getPhoneNumber()
    {
        return mPhoneNumber;
    }

    public String getRefreshToken()
    {
        return mRefreshToken;
    }

    public Long getRefreshTokenExpiresIn()
    {
        return mRefreshTokenExpiresIn;
    }

    public Long getRefreshTokenIssuedAt()
    {
        return mRefreshTokenIssuedAt;
    }

    public String getScope()
    {
        return mScope;
    }

    public String getTokenType()
    {
        return mTokenType;
    }

    public boolean isCeased()
    {
        return mIsCeased;
    }

    /**
     * The account number is sent to analytics only as an MD5 hex hash. The user property is set on
     * every call.
     */
    public void setAccountNumber()
    {
        mAccountNumber = CommonUtils.getJwtClaim(mIdToken, "account_number");
        String md5AccountId = CryptoUtils.md5Hex(mAccountNumber);
        AnalyticsTracker.getInstance().setUserProperty("customer_id", md5AccountId);
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        // The user id is set only when the tracker holds a firebaseAnalytics instance.
        if (analyticsTracker.firebaseAnalytics != null)
        {
            Log.d("a", "Setting user id: " + md5AccountId);
            analyticsTracker.firebaseAnalytics.setUserId(md5AccountId);
        }
    }

    public void setFirstName()
    {
        mFirstName = CommonUtils.getJwtClaim(mIdToken, "given_name");
    }

    public void setIsCeased()
    {
        String ceaseDate;

        // Reset first, so a repeat call reflects only the current token.
        mIsCeased = false;

        String accountCeased = CommonUtils.getJwtClaim(mIdToken, "access_restricted");

        // Only a claim equal to "true", ignoring case, marks the account ceased. A missing claim
        // or any other value leaves it false.
        if (accountCeased != null && accountCeased.equalsIgnoreCase("true"))
        {
            mIsCeased = true;

            // If the account has ceased, time to report the cease date to analytics.
            ceaseDate = CommonUtils.getJwtClaim(mIdToken, "cease_date");
            AnalyticsTracker.getInstance().setUserProperty("accountCeaseDate", CommonUtils.formatIsoDate(ceaseDate));
        }
    }

    public void setPhoneNumber()
    {
        mPhoneNumber = CommonUtils.getJwtClaim(mIdToken, "phone_number");
        // Overwrites the raw claim with its normalised form.
        mPhoneNumber = CommonUtils.normalizePhoneNumber(mPhoneNumber);
    }
}
