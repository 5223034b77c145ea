/*
 * Binds a menu category row: an image and two text views under a LinearLayout root. inflate builds
 * the row and passes it to bind, which finds category_image, category_name and category_products
 * in that order. The first missing one stops the search and is named in the exception.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of R.layout.menu_adapter_category: a category row's picture, name and
 * contents.
 */
public final class MenuAdapterCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView categoryImage;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final TextView categoryProducts;

  /**
   * Private, so instances only come from bind once every view was found.
   */
  private MenuAdapterCategoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView categoryImage, @NonNull TextView categoryName, @NonNull TextView categoryProducts) {
    this.rootView = rootView;
    this.categoryImage = categoryImage;
    this.categoryName = categoryName;
    this.categoryProducts = categoryProducts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuAdapterCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters; a true attachToParent adds the row at once,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.menu_adapter_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuAdapterCategoryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the break keeps it; with category_name missing,
    // category_products is never searched and the message names category_name.
    missingId: {
      id = R.id.category_image;
      ImageView categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.category_products;
      TextView categoryProducts = ViewBindings.findChildViewById(rootView, id);
      if (categoryProducts == null) {
        break missingId;
      }

      // The root is cast only here, after the three lookups; a root that is not a LinearLayout
      // throws ClassCastException.
      return new MenuAdapterCategoryBinding((LinearLayout) rootView, categoryImage, categoryName, categoryProducts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
