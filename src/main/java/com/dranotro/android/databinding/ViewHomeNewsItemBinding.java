/*
 * Binds one home news row, a LinearLayout holding a RatioImageView and a title TextView. Only bind
 * is offered, so the caller passes an already inflated row. bind looks up image, then title, and
 * builds the binding or throws a NullPointerException naming the first missing id.
 */
package com.dranotro.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;
import io.dranotro.widget.RatioImageView;

/**
 * Binds the views of R.layout.view_home_news_item, one row of the home news.
 */
public final class ViewHomeNewsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatioImageView image;

  @NonNull
  public final TextView title;

  private ViewHomeNewsItemBinding(@NonNull LinearLayout rootView, @NonNull RatioImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeNewsItemBinding bind(@NonNull View rootView) {
    // Tracks the current lookup, so a break leaves the absent id here.
    int id;
    missingId: {
      id = R.id.image;
      // Assignment casts the found view to RatioImageView; a view of another class with this id
      // throws ClassCastException.
      RatioImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast runs after both children are found.
      return new ViewHomeNewsItemBinding((LinearLayout) rootView, image, title);
    }
    // Reports the missing view by resource name, not number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
