/*
 * Carries the generic type ArrayList<Account> so that Gson can deserialize a stored account list.
 */
package app.accounts

import com.google.gson.reflect.TypeToken
import net.belbefen.plusnetmobile.accounts.Account

class AccountListTypeToken : TypeToken<ArrayList<Account>>()
