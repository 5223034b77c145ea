/*
 * Gives typed access to the name text and the components container of a preorder group. The group
 * layout is merged straight into a caller's parent, so the parent is the binding's root. bind
 * requires both views and stops at the first one that is missing.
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
 * Binds the views of the merge layout R.layout.view_preorder_component_group: a group and its components.
 */
public final class ViewPreorderComponentGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout components;

  @NonNull
  public final TextView name;

  private ViewPreorderComponentGroupBinding(@NonNull View rootView, @NonNull LinearLayout components, @NonNull TextView name) {
    this.rootView = rootView;
    this.components = components;
    this.name = name;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPreorderComponentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without a parent the merged views have nowhere to go, so null is refused here.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The children become children of parent, so parent is then searched for the IDs.
    inflater.inflate(R.layout.view_preorder_component_group, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPreorderComponentGroupBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being looked up, so after a break the error names that view. If
    // components is found but name is not, the message carries the resource name of R.id.name.
    missingId: {
      id = R.id.components;
      LinearLayout components = ViewBindings.findChildViewById(rootView, id);
      if (components == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ViewPreorderComponentGroupBinding(rootView, components, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
