/*
 * Wraps a single-text layout like the other row bindings: inflate creates the view detached, adds
 * it to parent when asked, and passes it to bind, which only checks for null and casts.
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
 * Binds R.layout.menu_product_ingredients_row, whose root is the text itself.
 */
public final class MenuProductIngredientsRowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private MenuProductIngredientsRowBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuProductIngredientsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_product_ingredients_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuProductIngredientsRowBinding bind(@NonNull View rootView) {
    // No child lookup is done, since the root is the text; a null root fails here with the
    // argument's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any root that is not a TextView throws ClassCastException.
    return new MenuProductIngredientsRowBinding((TextView) rootView);
  }
}
