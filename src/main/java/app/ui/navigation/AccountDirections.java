package app.ui.navigation;

import androidx.navigation.NavDirections;

import app.account.links.ActionAccountDestToAccountExternalLinksFragment;

/**
 * The generated directions the screens navigate with: the main shell after an account is added,
 * the login modal, and an account external-links screen.
 */
public final class AccountDirections {
    private AccountDirections() {
    }

    public static NavDirections navigateAfterAccountAdded(boolean displayMultiAccountSheet) {
        return new NavigateAfterAccountAddedArgs(displayMultiAccountSheet, null);
    }

    public static NavDirections openLoginModal(boolean isFromAddAccount, String phoneNumber) {
        return new OpenLoginModalArgs(isFromAddAccount, phoneNumber, null);
    }

    public static NavDirections toAccountExternalLinks(String linkType) {
        return new ActionAccountDestToAccountExternalLinksFragment(linkType, null);
    }
}
