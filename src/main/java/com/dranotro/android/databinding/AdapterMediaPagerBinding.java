/*
 * Holds only the root MediaView: inflate creates it against an optional parent, and bind rejects
 * null and casts, with no child lookups.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranotro.android.R;

import io.dranotro.widget.MediaView;

/**
 * Binds R.layout.adapter_media_pager, a page of a media pager, whose root is the MediaView.
 */
public final class AdapterMediaPagerBinding implements ViewBinding {
  @NonNull
  private final MediaView rootView;

  private AdapterMediaPagerBinding(@NonNull MediaView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MediaView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMediaPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the root is added separately
    // below; a null parent with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.adapter_media_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMediaPagerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a MediaView.
    return new AdapterMediaPagerBinding((MediaView) rootView);
  }
}
