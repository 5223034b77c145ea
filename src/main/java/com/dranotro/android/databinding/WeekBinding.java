/*
 * Wraps the inflated week layout and exposes only its root LinearLayout; no child views are looked
 * up.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranotro.android.R;

/**
 * Binds R.layout.week: its root holds the seven day views of a week, Monday first.
 */
public final class WeekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WeekBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is always the layout's own LinearLayout. Attaching
    // happens below only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a LinearLayout fails with a ClassCastException here.
    return new WeekBinding((LinearLayout) rootView);
  }
}
