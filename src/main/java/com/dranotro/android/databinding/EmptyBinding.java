/*
 * Gives typed references to the header, icon and text views under a LinearLayout root. There is no
 * inflate method: bind takes a view tree created elsewhere, finds the three children in order and
 * throws naming the first missing id.
 */
package com.dranotro.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of R.layout.empty, the empty state of a list.
 */
public final class EmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyHeader;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyText;

  private EmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyHeader, @NonNull ImageView emptyIcon, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyHeader = emptyHeader;
    this.emptyIcon = emptyIcon;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Works only on a tree that already exists; nothing is inflated or attached here.
   */
  @NonNull
  public static EmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is empty_header, empty_icon, empty_text; for example if only the icon is missing, id
      // is left as R.id.empty_icon when the block breaks.
      id = R.id.empty_header;
      TextView emptyHeader = ViewBindings.findChildViewById(rootView, id);
      if (emptyHeader == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new EmptyBinding((LinearLayout) rootView, emptyHeader, emptyIcon, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
