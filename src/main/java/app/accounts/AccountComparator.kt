/*
 * Orders accounts by first name followed by surname, joined without a separator and compared
 * case-sensitively.
 */
package app.accounts

import net.belbefen.plusnetmobile.accounts.Account

class AccountComparator : Comparator<Account> {
    override fun compare(o1: Account, o2: Account): Int {
        return compareValues(o1.firstName+o1.surname, o2.firstName+o2.surname)
    }
}
