package net.belbefen.plusnetmobile.network.datamodels.login

/**
 * simple class for storing login-related data
 */
data class LoginData(
  var failedAttemptsCount: Int = 0,
  var pinData: String = "",
  var confirmPinData: String = ""
)
