package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import m.e.f;

public final class zaj extends f<Object, Drawable> {
  /**
   * Every instance is built with the same argument, 10, and no constructor accepts another.
   */
  public zaj() {
    super(10);
  }
}
