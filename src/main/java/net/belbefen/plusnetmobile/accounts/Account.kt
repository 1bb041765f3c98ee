package net.belbefen.plusnetmobile.accounts

import b.e.c.r.b_2

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor. accountKey
 * is the only val; the rest stay reassignable. The b_2 keys repeat each property name, including
 * the planChangdOnDate spelling.
 */
data class Account(@field:b_2("idToken") var idToken : String = "",
                              @field:b_2("accessKey") var accessKey : String = "",
                              @field:b_2("refreshKey") var refreshKey : String = "",
                              @field:b_2("isCeased") var isCeased : Boolean = false,
                              @field:b_2("accountKey") val accountKey : String = "",
                              @field:b_2("phoneNumber") var phoneNumber : String = "",
                              @field:b_2("firstName") var firstName : String = "",
                              @field:b_2("surname") var surname : String = "",
                              @field:b_2("isAuthenticated") var isAuthenticated : Boolean = false,
                              @field:b_2("hasPlanChangedInThisBillingCycle") var hasPlanChangedInThisBillingCycle : Boolean
                              = false,
                              @field:b_2("planChangdOnDate") var planChangdOnDate : String = "",
                              @field:b_2("packageChangeType") var packageChangeType : String = "")
{}
