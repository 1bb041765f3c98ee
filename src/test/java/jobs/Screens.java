package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testing.TestApp;

/** Looks at the screen the way a user does: what is shown, what it says, and where a tap leads. */
final class Screens {
    private Screens() {
    }

    /** Waits until done holds, letting frames pass so lists lay out their rows. */
    static void await(BooleanSupplier done) {
        TestApp.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows a list shows (it sits in a scroll view, so all of them are laid out). */
    static List<View> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static int rowCount(Activity activity, int listId) {
        return shown(activity, listId) ? rows(activity, listId).size() : 0;
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The navigation of the tab that shows the view. */
    static NavController nav(Activity activity, int viewId) {
        return Navigation.findNavController(activity.findViewById(viewId));
    }

    static boolean at(NavController nav, int destinationId) {
        return nav.getCurrentDestination() != null && nav.getCurrentDestination().getId() == destinationId;
    }

    /** Every text a view tree shows, e.g. a dialog's title and message. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
