package app.diagnostics;

import java.util.Locale;

public class UsernameProperty extends CollectorProperty {

    // ------------------------------------------------------------------------
    //                            C O N S T R U C T O R
    // ------------------------------------------------------------------------

    public UsernameProperty(CollectorContext context) {
        super( context );
    }


    // ------------------------------------------------------------------------
    //                               S E T T E R S
    // ------------------------------------------------------------------------

    @Override
    public void setValue(Object v) {
        // A non-String value throws ClassCastException before anything is stored. Null passes the
        // cast and is handed on to the base setter.
        String castedVal = (String) v;
        super.setValue( castedVal );
        Logger.debug(String.format(Locale.US, "Collectors > set username: %s", castedVal));
    }

    @Override
    public AnalyticsCategory getCollector() {
        return AnalyticsType.USERNAME;
    }
}
