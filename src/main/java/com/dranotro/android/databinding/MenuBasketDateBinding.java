/*
 * Binds a basket date row: the date's name text and a remove view under a LinearLayout root.
 * inflate builds the row and passes it to bind, which finds name and then remove and throws,
 * naming the first missing ID.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of R.layout.menu_basket_date: a delivery date of the basket and its remove button.
 */
public final class MenuBasketDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  /**
   * Held as a plain View, so a view of any class under the ID remove is accepted.
   */
  @NonNull
  public final View remove;

  private MenuBasketDateBinding(@NonNull LinearLayout rootView, @NonNull TextView name, @NonNull View remove) {
    this.rootView = rootView;
    this.name = name;
    this.remove = remove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBasketDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout parameters come from parent here; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_basket_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuBasketDateBinding bind(@NonNull View rootView) {
    int id;
    // If name is missing, id still holds R.id.name at the break and remove is never searched.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.remove;
      View remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both children were found.
      return new MenuBasketDateBinding((LinearLayout) rootView, name, remove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
