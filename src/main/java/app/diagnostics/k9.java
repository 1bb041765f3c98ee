package app.diagnostics;

import androidx.navigation.NavDirections;

import app.account.links.ActionAccountDestToAccountExternalLinksFragment;
import app.ui.navigation.NavigateAfterAccountAddedArgs;
import app.ui.navigation.OpenLoginModalArgs;

/**
 * The generated directions the screens navigate with: the main shell after an account is added,
 * the login modal, and an account external-links screen.
 */
public final class k9 {
    private k9() {
    }

    public static NavDirections H(boolean displayMultiAccountSheet) {
        return new NavigateAfterAccountAddedArgs(displayMultiAccountSheet, null);
    }

    public static NavDirections J(boolean isFromAddAccount, String phoneNumber) {
        return new OpenLoginModalArgs(isFromAddAccount, phoneNumber, null);
    }

    public static NavDirections c(String linkType) {
        return new ActionAccountDestToAccountExternalLinksFragment(linkType, null);
    }
}
