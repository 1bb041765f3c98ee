package net.belbefen.plusnetmobile.accounts

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor. accountKey
 * is the only val; the rest stay reassignable. The SerializedName keys repeat each property name, including
 * the planChangdOnDate spelling.
 */
data class Account(@field:SerializedName("idToken") var idToken : String = "",
                              @field:SerializedName("accessKey") var accessKey : String = "",
                              @field:SerializedName("refreshKey") var refreshKey : String = "",
                              @field:SerializedName("isCeased") var isCeased : Boolean = false,
                              @field:SerializedName("accountKey") val accountKey : String = "",
                              @field:SerializedName("phoneNumber") var phoneNumber : String = "",
                              @field:SerializedName("firstName") var firstName : String = "",
                              @field:SerializedName("surname") var surname : String = "",
                              @field:SerializedName("isAuthenticated") var isAuthenticated : Boolean = false,
                              @field:SerializedName("hasPlanChangedInThisBillingCycle") var hasPlanChangedInThisBillingCycle : Boolean
                              = false,
                              @field:SerializedName("planChangdOnDate") var planChangdOnDate : String = "",
                              @field:SerializedName("packageChangeType") var packageChangeType : String = "")
{}
