/*
 * Gives typed access to the price and tag texts of a vertical price entry rooted in a
 * LinearLayout. Entries are built by inflate, which creates one detached and optionally adds it to
 * parent, or by calling bind on an existing view. bind finds price before tag and stops with a
 * NullPointerException at the first missing ID.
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
 * Binds the views of R.layout.menu_product_price_vertical: a price of the product header, in a
 * column, with its price tag.
 */
public final class MenuProductPriceVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView tag;

  /**
   * Private: only bind creates instances, and only after both views are found, so neither field is
   * null.
   */
  private MenuProductPriceVerticalBinding(@NonNull LinearLayout rootView, @NonNull TextView price, @NonNull TextView tag) {
    this.rootView = rootView;
    this.price = price;
    this.tag = tag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuProductPriceVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_product_price_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuProductPriceVerticalBinding bind(@NonNull View rootView) {
    // id records the current lookup so the error below can name it.
    int id;
    missingId: {
      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here.
      return new MenuProductPriceVerticalBinding((LinearLayout) rootView, price, tag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
