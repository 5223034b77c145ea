/*
 * Binds the four children of an empty-state layout: a Button, two TextViews and an ImageView.
 * There is no inflate here, so the view comes from elsewhere, such as the included layout that
 * ScansBinding passes in. bind resolves the ids in order and either builds the binding or throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.dranotro.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of R.layout.scans_empty, the empty state of the history with its charge button.
 */
public final class ScansEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button emptyButton;

  @NonNull
  public final TextView emptyHeader;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyText;

  private ScansEmptyBinding(@NonNull LinearLayout rootView, @NonNull Button emptyButton, @NonNull TextView emptyHeader,
      @NonNull ImageView emptyIcon, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyButton = emptyButton;
    this.emptyHeader = emptyHeader;
    this.emptyIcon = emptyIcon;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScansEmptyBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that was absent.
    int id;
    missingId: {
      id = R.id.empty_button;
      // Typed Button: a view with this id but of another class throws ClassCastException on
      // assignment instead of breaking out.
      Button emptyButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyButton == null) {
        break missingId;
      }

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

      // The root cast to LinearLayout happens only after all four children are found.
      return new ScansEmptyBinding((LinearLayout) rootView, emptyButton, emptyHeader, emptyIcon, emptyText);
    }
    // A missing empty_text, for example, ends here with its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
