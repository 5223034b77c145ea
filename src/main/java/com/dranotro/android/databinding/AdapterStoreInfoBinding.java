/*
 * Gives typed references to a row's media, title and message views: inflate creates the row and
 * optionally adds it to a parent, and bind finds the three children under the root or throws
 * naming the first missing id.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

import io.dranotro.widget.MediaView;

/**
 * Binds the views of R.layout.adapter_store_info, a row of a store's information.
 */
public final class AdapterStoreInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MediaView media;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  private AdapterStoreInfoBinding(@NonNull LinearLayout rootView, @NonNull MediaView media, @NonNull TextView title, @NonNull TextView message) {
    this.rootView = rootView;
    this.media = media;
    this.title = title;
    this.message = message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterStoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind receives the row root; it joins parent only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_store_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterStoreInfoBinding bind(@NonNull View rootView) {
    int id;
    // R.id.media, title and message are ids used by other layouts too; lookups are confined to
    // rootView's subtree, so the same ids elsewhere do not interfere. The order here is media,
    // title, message.
    missingId: {
      id = R.id.media;
      MediaView media = ViewBindings.findChildViewById(rootView, id);
      if (media == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new AdapterStoreInfoBinding((LinearLayout) rootView, media, title, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
