// Stand-in for ToggleButtonLayout (com.savvyapps.togglebuttonlayout, not served here): a row of
// single-choice toggles, added in code or declared by a menu resource (app:menu). Each toggle's
// view has the toggle's id; a tap selects it and tells the listener, setToggled does not.
package com.savvyapps.togglebuttonlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import net.belbefen.plusnetmobile.R;

public class ToggleButtonLayout extends LinearLayout {
    private final List<Toggle> toggles = new ArrayList<>();
    private Function3<? super ToggleButtonLayout, ? super Toggle, ? super Boolean, Unit> onToggledListener;

    public ToggleButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleButtonLayout);
        int menuRes = a.getResourceId(R.styleable.ToggleButtonLayout_menu, 0);
        a.recycle();
        if (menuRes != 0) {
            PopupMenu popup = new PopupMenu(context, this);
            popup.getMenuInflater().inflate(menuRes, popup.getMenu());
            Menu menu = popup.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                addToggle(new Toggle(item.getItemId(), item.getIcon(), item.getTitle()));
            }
        }
    }

    public void setOnToggledListener(Function3<? super ToggleButtonLayout, ? super Toggle, ? super Boolean, Unit> listener) {
        onToggledListener = listener;
    }

    public void addToggle(Toggle toggle) {
        toggles.add(toggle);
        TextView view = new TextView(getContext());
        view.setId(toggle.getId());
        view.setText(toggle.title);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        view.setCompoundDrawablesWithIntrinsicBounds(toggle.icon, null, null, null);
        view.setOnClickListener(v -> {
            setToggled(toggle.getId(), true);
            if (onToggledListener != null) onToggledListener.invoke(this, toggle, true);
        });
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        paint(view, false);
    }

    /** Selects one toggle (the others are cleared) or clears it. */
    public void setToggled(int toggleId, boolean toggled) {
        for (Toggle toggle : toggles) {
            TextView view = findViewById(toggle.getId());
            if (toggle.getId() == toggleId) paint(view, toggled);
            else if (toggled) paint(view, false);
        }
    }

    private static void paint(TextView view, boolean selected) {
        view.setSelected(selected);
        view.setBackgroundColor(selected ? Color.parseColor("#E6007E") : Color.WHITE);
        view.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
    }
}
