/*
 * Binds a frame that includes the loading layout under the ID loading. bind finds that included
 * root and hands it to LoadingActivityBinding.bind, so the whole nested set of views is checked in
 * one call and reached through the loading field.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds R.layout.loading_fragment, which includes R.layout.loading_activity as loading.
 */
public final class LoadingFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingActivityBinding loading;

  private LoadingFragmentBinding(@NonNull FrameLayout rootView, @NonNull LoadingActivityBinding loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // The inner bind casts the included root to FrameLayout and searches content_stub,
      // error_stub and progress below it; if one is missing, its own exception names that inner
      // ID, not loading.
      LoadingActivityBinding binding_loading = LoadingActivityBinding.bind(loading);

      return new LoadingFragmentBinding((FrameLayout) rootView, binding_loading);
    }
    // Reached only when no view with the ID loading exists below the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
