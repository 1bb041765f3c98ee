// Stand-in for ToggleButtonLayout's Toggle (com.savvyapps.togglebuttonlayout, not served here).
package com.savvyapps.togglebuttonlayout;

import android.graphics.drawable.Drawable;

public class Toggle {
    private final int id;
    final Drawable icon;
    final CharSequence title;

    public Toggle(int id, Drawable icon, CharSequence title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public CharSequence getTitle() {
        return title;
    }
}
