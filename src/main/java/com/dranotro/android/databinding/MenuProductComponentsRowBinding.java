/*
 * Gives typed access to the single name text of a component row whose root is a FrameLayout.
 * inflate creates the row detached, adds it to parent when asked, and binds the new root. bind
 * requires only the name view and throws a NullPointerException with that ID's resource name if it
 * is absent.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of R.layout.menu_product_components_row: a component's name, which opens it.
 */
public final class MenuProductComponentsRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView name;

  /**
   * Called only from bind after name is found, so both fields are set to views.
   */
  private MenuProductComponentsRowBinding(@NonNull FrameLayout rootView, @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuProductComponentsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_product_components_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuProductComponentsRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; any other root type throws ClassCastException.
      return new MenuProductComponentsRowBinding((FrameLayout) rootView, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
