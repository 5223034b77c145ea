/*
 * Holds typed references to the price and quantity text views of the basket overview, a layout
 * with no root of its own that is inflated straight into a caller's parent. inflate adds the
 * layout's children to that parent and then hands the parent to bind. bind looks up each view by
 * ID and fails with a NullPointerException naming the first ID it cannot find.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of the merge layout R.layout.menu_basket_overview, the basket bar: item count and price.
 */
public final class MenuBasketOverviewBinding implements ViewBinding {
  /**
   * When built by inflate, this is the caller's parent rather than a view the layout creates; bind
   * accepts any view here.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView quantity;

  private MenuBasketOverviewBinding(@NonNull View rootView, @NonNull TextView price, @NonNull TextView quantity) {
    this.rootView = rootView;
    this.price = price;
    this.quantity = quantity;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBasketOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.menu_basket_overview, parent);
    // bind searches the whole parent, so a view already there with price or quantity as its ID may
    // be bound instead of the one just inflated.
    return bind(parent);
  }

  @NonNull
  public static MenuBasketOverviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      return new MenuBasketOverviewBinding(rootView, price, quantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
