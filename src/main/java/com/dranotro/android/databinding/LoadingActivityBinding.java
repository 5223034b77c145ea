/*
 * Binds a loading frame with a content stub, an error text and a progress bar. inflate builds the
 * tree and passes the root to bind, which finds content_stub, error_stub and progress below a
 * FrameLayout root in that order and throws on the first missing ID. LoadingFragmentBinding reuses
 * this bind for its included copy of the layout.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of R.layout.loading_activity: the stub for a screen's content, its progress
 * and its error view.
 */
public final class LoadingActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ViewStub takes itself out of the hierarchy once inflated, so after that this reference
   * points to the detached stub, not to the content.
   */
  @NonNull
  public final ViewStub contentStub;

  /**
   * Declared as a TextView despite its name, so the view with ID error_stub must be a TextView and
   * not a ViewStub.
   */
  @NonNull
  public final TextView errorStub;

  @NonNull
  public final ProgressBar progress;

  private LoadingActivityBinding(@NonNull FrameLayout rootView, @NonNull ViewStub contentStub, @NonNull TextView errorStub, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.contentStub = contentStub;
    this.errorStub = errorStub;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content_stub;
      ViewStub contentStub = ViewBindings.findChildViewById(rootView, id);
      if (contentStub == null) {
        break missingId;
      }

      id = R.id.error_stub;
      TextView errorStub = ViewBindings.findChildViewById(rootView, id);
      if (errorStub == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new LoadingActivityBinding((FrameLayout) rootView, contentStub, errorStub, progress);
    }
    // Only reached through a break, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
