package app.diagnostics;

import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;

/**
 * Helper Class that helps SDK to hold some Android application useful references such as: application context.
 * Will create a MutableContextWrapper object to allow dynamic Activity context (a window) be updated, while the main
 * application context keeps untouched.
 */
public class AppContextHolder
{
    public static AppContextHolder instance;

    public MutableContextWrapper contextWrapper;

    public Application application;

    /**
     * Initialize a single instance of Context Holder.
     *
     * @param application {@link Application} main instance of the application.
     */
    public static void init(Application application)
    {
        // Only the first non-null application is kept, and later calls are ignored once one is
        // set.
        AppContextHolder holder = getInstance();
        if (holder.application == null) {
            holder.application = application;
            holder.contextWrapper = application == null ? null : new MutableContextWrapper(application.getApplicationContext());
        }
    }

    public static AppContextHolder getInstance()
    {
        // The instance is created on first access.
        if (AppContextHolder.instance == null) {
            AppContextHolder.instance = new AppContextHolder();
        }
        return AppContextHolder.instance;
    }

    public Context getContext()
    {
        // This always returns the application context, never the wrapper's current base.
        return application != null ? application.getApplicationContext() : null;
    }

    public void setContext(Context context)
    {
        // A null context resets the wrapper to the application context, and init must already have
        // run with a non-null application, since contextWrapper is null until then.
        this.contextWrapper.setBaseContext(context == null && application != null ? application.getApplicationContext() : context);
    }
}
