/*
 * View binding for a merge layout. inflate adds the layout's children directly to the given
 * parent, and bind then looks up the image and video views inside it, so the parent serves as the
 * root. When either view is absent, bind throws a NullPointerException naming the missing id's
 * resource name.
 */
package io.dranotro.widget.mediaview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.dranotro.widget.mediaview.R$id;
import io.dranotro.widget.mediaview.R$layout;

/**
 * Binds the views of the merge layout view_media, through the mediaview ids (pinned in the app's
 * res/values/public.xml). The root is the parent the layout was inflated into.
 */
public final class ViewMediaBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final PlayerView video;

  private ViewMediaBinding(@NonNull View rootView, @NonNull ImageView image,
      @NonNull PlayerView video) {
    this.rootView = rootView;
    this.image = image;
    this.video = video;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMediaBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it can only be inflated into a real parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R$layout.view_media, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMediaBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so a break leaves id naming the first missing view
    // for the message below.
    missingId: {
      id = R$id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R$id.video;
      PlayerView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      return new ViewMediaBinding(rootView, image, video);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
