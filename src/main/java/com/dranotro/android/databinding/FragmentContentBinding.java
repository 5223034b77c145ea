/*
 * Gives typed references to the media pager, title, message, content reference and store teaser of
 * a content item. inflate builds the tree against an optional parent and passes it to bind, which
 * looks up the five children in order and either builds the binding or throws naming the first
 * missing id.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

import io.dranotro.widget.ContentReferenceView;
import io.dranotro.widget.MediaPager;
import io.dranotro.widget.StoreTeaserView;

/**
 * Binds the views of R.layout.fragment_content, a content item. Its root may be any view that holds them.
 */
public final class FragmentContentBinding implements ViewBinding {
  /**
   * Typed View and stored by bind without a cast, so the root's class is never checked.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MediaPager media;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final ContentReferenceView reference;

  @NonNull
  public final StoreTeaserView stores;

  private FragmentContentBinding(@NonNull View rootView, @NonNull MediaPager media, @NonNull TextView title, @NonNull TextView message, @NonNull ContentReferenceView reference, @NonNull StoreTeaserView stores) {
    this.rootView = rootView;
    this.media = media;
    this.title = title;
    this.message = message;
    this.reference = reference;
    this.stores = stores;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; the root is added afterwards only when attachToParent is true, and
    // then a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentBinding bind(@NonNull View rootView) {
    int id;
    // Order is media, title, message, reference, stores; for example a tree missing both reference
    // and stores breaks at reference, so stores is never looked up and the message names
    // reference.
    missingId: {
      id = R.id.media;
      // The view with R.id.media is assigned as a MediaPager here, so a different view class under
      // that id throws ClassCastException, while other bindings take the same id as a MediaView.
      MediaPager media = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.reference;
      ContentReferenceView reference = ViewBindings.findChildViewById(rootView, id);
      if (reference == null) {
        break missingId;
      }

      id = R.id.stores;
      StoreTeaserView stores = ViewBindings.findChildViewById(rootView, id);
      if (stores == null) {
        break missingId;
      }

      return new FragmentContentBinding(rootView, media, title, message, reference, stores);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
