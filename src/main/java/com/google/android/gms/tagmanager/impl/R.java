package com.google.android.gms.tagmanager.impl;

/**
 * Resource class.
 */
public final class R {
  /**
   * Resource class.
   */
  public static final class string {

    public static final int tagmanager_preview_dialog_button;

    public static final int tagmanager_preview_dialog_message;

    public static final int tagmanager_preview_dialog_title;

    static {
      tagmanager_preview_dialog_button = 2131951849;
      tagmanager_preview_dialog_message = 2131951850;
      tagmanager_preview_dialog_title = 2131951851;
    }
  }
}
