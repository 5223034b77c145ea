/*
 * Binds a layout whose root is a single TextView, so the binding has no child fields and only
 * returns that root.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranotro.android.R;

/**
 * Binds R.layout.menu_adapter_text, whose root is the text itself.
 */
public final class MenuAdapterTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private MenuAdapterTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuAdapterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters; attaching, when asked, needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_adapter_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuAdapterTextBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast below and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast is the only type check; any root that is not a TextView throws ClassCastException.
    return new MenuAdapterTextBinding((TextView) rootView);
  }
}
