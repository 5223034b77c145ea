/*
 * Binds the group list, price text and preorder view that a merge layout adds to a caller's
 * parent. inflate places the children into the parent and binds the parent, so getRoot returns
 * that parent. bind checks groups, preorder and price in that order, and a missing one ends the
 * lookup with an exception that names it.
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

/**
 * Binds the views of the merge layout R.layout.view_preorder_component_groups: the groups, the price and the preorder button.
 */
public final class ViewPreorderComponentGroupsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout groups;

  @NonNull
  public final View preorder;

  @NonNull
  public final TextView price;

  private ViewPreorderComponentGroupsBinding(@NonNull View rootView, @NonNull LinearLayout groups, @NonNull View preorder, @NonNull TextView price) {
    this.rootView = rootView;
    this.groups = groups;
    this.preorder = preorder;
    this.price = price;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPreorderComponentGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The merge layout needs a parent to receive its children, so a missing parent fails fast.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The children are attached to parent, not returned as a new root, which is why bind receives
    // parent.
    inflater.inflate(R.layout.view_preorder_component_groups, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPreorderComponentGroupsBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each missing view breaks out with id still set to its ID. getResourceName
    // then turns that ID into a readable name, for instance R.id.price when the first two lookups
    // succeeded.
    missingId: {
      id = R.id.groups;
      LinearLayout groups = ViewBindings.findChildViewById(rootView, id);
      if (groups == null) {
        break missingId;
      }

      id = R.id.preorder;
      View preorder = ViewBindings.findChildViewById(rootView, id);
      if (preorder == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      return new ViewPreorderComponentGroupsBinding(rootView, groups, preorder, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
