/*
 * Holds typed references to the four child views of a preorder component layout that is merged
 * into a parent view. The binding's root is always the parent itself, because the layout adds its
 * children there and has no root view of its own. inflate fills the parent and then binds by
 * searching it. bind looks up each required ID in a fixed order and throws on the first one that
 * is missing.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of the merge layout R.layout.view_preorder_component: a component to choose.
 */
public final class ViewPreorderComponentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CompoundButton compoundButton;

  @NonNull
  public final View details;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView quantity;

  private ViewPreorderComponentBinding(@NonNull View rootView, @NonNull CompoundButton compoundButton, @NonNull View details, @NonNull TextView name, @NonNull TextView quantity) {
    this.rootView = rootView;
    this.compoundButton = compoundButton;
    this.details = details;
    this.name = name;
    this.quantity = quantity;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPreorderComponentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout can only be inflated into an existing parent, so a null parent is rejected
    // before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // When a root is given, this overload attaches the merged children to parent, so bind(parent)
    // below finds them there.
    inflater.inflate(R.layout.view_preorder_component, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPreorderComponentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before the lookup, so a break leaves id holding the ID that was missing.
    // For example, if only R.id.name is absent, id equals R.id.name and the message names it.
    missingId: {
      id = R.id.compound_button;
      CompoundButton compoundButton = ViewBindings.findChildViewById(rootView, id);
      if (compoundButton == null) {
        break missingId;
      }

      id = R.id.details;
      View details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      return new ViewPreorderComponentBinding(rootView, compoundButton, details, name, quantity);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
