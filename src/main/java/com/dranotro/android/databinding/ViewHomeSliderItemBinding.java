/*
 * Binds one page of the home slider, a FrameLayout holding a MediaView and a name TextView.
 * inflate creates the page against an optional parent, attaches it only when asked, and passes it
 * to bind. bind looks up media, then name, and throws a NullPointerException naming the first id
 * it misses.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;
import io.dranotro.widget.MediaView;

/**
 * Binds the views of R.layout.view_home_slider_item, one page of the home slider.
 */
public final class ViewHomeSliderItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MediaView media;

  @NonNull
  public final TextView name;

  private ViewHomeSliderItemBinding(@NonNull FrameLayout rootView, @NonNull MediaView media, @NonNull TextView name) {
    this.rootView = rootView;
    this.media = media;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeSliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent generates the page's layout params without adding it. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_home_slider_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeSliderItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error names the id that failed.
    int id;
    missingId: {
      id = R.id.media;
      // A view with this id that is not a MediaView throws ClassCastException rather than breaking
      // out.
      MediaView media = ViewBindings.findChildViewById(rootView, id);
      if (media == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root must be a FrameLayout; the cast runs only after both children are found.
      return new ViewHomeSliderItemBinding((FrameLayout) rootView, media, name);
    }
    // Reports the absent view by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
