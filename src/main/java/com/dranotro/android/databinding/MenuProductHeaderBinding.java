/*
 * Collects typed references to the eight views of the product header once its merge layout sits in
 * a parent. inflate appends the layout's children to the given parent and binds that parent. bind
 * resolves ampel, custom_tags, description, name, preorder, preorder_sold_out, prices_horizontal
 * and prices_vertical in that order, and throws a NullPointerException naming the first one
 * missing. Because the constructor is private and only bind calls it, a binding exists only when
 * all eight views were found.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;
import io.dranotro.menu.CustomTagsView;

/**
 * Binds the views of the merge layout R.layout.menu_product_header. The root is the parent the
 * layout was inflated into.
 */
public final class MenuProductHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView ampel;

  /**
   * If the view found under custom_tags is not a CustomTagsView, bind fails with
   * ClassCastException at the assignment, not with the missing-view error.
   */
  @NonNull
  public final CustomTagsView customTags;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView preorder;

  /**
   * Held as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View preorderSoldOut;

  /**
   * pricesHorizontal and pricesVertical are both required, so a layout must contain both
   * containers for bind to succeed.
   */
  @NonNull
  public final LinearLayout pricesHorizontal;

  @NonNull
  public final LinearLayout pricesVertical;

  private MenuProductHeaderBinding(@NonNull View rootView, @NonNull TextView ampel, @NonNull CustomTagsView customTags, @NonNull TextView description, @NonNull TextView name, @NonNull TextView preorder, @NonNull View preorderSoldOut, @NonNull LinearLayout pricesHorizontal, @NonNull LinearLayout pricesVertical) {
    this.rootView = rootView;
    this.ampel = ampel;
    this.customTags = customTags;
    this.description = description;
    this.name = name;
    this.preorder = preorder;
    this.preorderSoldOut = preorderSoldOut;
    this.pricesHorizontal = pricesHorizontal;
    this.pricesVertical = pricesVertical;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuProductHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null parent at run time; failing here names the
    // argument before the inflater is reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.menu_product_header, parent);
    // The parent is searched as a whole, so a view already in it with one of these IDs may be
    // matched instead of the new one.
    return bind(parent);
  }

  @NonNull
  public static MenuProductHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ampel;
      TextView ampel = ViewBindings.findChildViewById(rootView, id);
      if (ampel == null) {
        break missingId;
      }

      id = R.id.custom_tags;
      CustomTagsView customTags = ViewBindings.findChildViewById(rootView, id);
      if (customTags == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.preorder;
      TextView preorder = ViewBindings.findChildViewById(rootView, id);
      if (preorder == null) {
        break missingId;
      }

      id = R.id.preorder_sold_out;
      View preorderSoldOut = ViewBindings.findChildViewById(rootView, id);
      if (preorderSoldOut == null) {
        break missingId;
      }

      id = R.id.prices_horizontal;
      LinearLayout pricesHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (pricesHorizontal == null) {
        break missingId;
      }

      id = R.id.prices_vertical;
      LinearLayout pricesVertical = ViewBindings.findChildViewById(rootView, id);
      if (pricesVertical == null) {
        break missingId;
      }

      return new MenuProductHeaderBinding(rootView, ampel, customTags, description, name, preorder, preorderSoldOut, pricesHorizontal, pricesVertical);
    }
    // Example: with prices_vertical absent and the rest present, id is R.id.prices_vertical and
    // its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
