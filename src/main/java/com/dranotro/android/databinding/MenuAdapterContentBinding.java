/*
 * Binds a layout whose root is a single RatioImageView with no children to look up, so the binding
 * holds only the root.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranotro.android.R;
import io.dranotro.widget.RatioImageView;

/**
 * Binds R.layout.menu_adapter_content, whose root is the header picture itself.
 */
public final class MenuAdapterContentBinding implements ViewBinding {
  @NonNull
  private final RatioImageView rootView;

  private MenuAdapterContentBinding(@NonNull RatioImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RatioImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuAdapterContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens here when asked and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.menu_adapter_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuAdapterContentBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast below and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other class throws ClassCastException here, since no lookup checks its type
    // first.
    return new MenuAdapterContentBinding((RatioImageView) rootView);
  }
}
