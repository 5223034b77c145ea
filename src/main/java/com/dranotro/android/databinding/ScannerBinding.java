/*
 * Wraps a scanner layout whose root view is the CameraPreview itself, so rootView and camera are
 * the same object. bind does no child lookup, only a null check and a cast. inflate builds the
 * layout against an optional parent and attaches it only when asked.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranotro.android.R;
import com.dranotro.android.utils.gms.vision.CameraPreview;

/**
 * Binds R.layout.scanner, whose root is the camera's picture.
 */
public final class ScannerBinding implements ViewBinding {
  @NonNull
  private final CameraPreview rootView;

  @NonNull
  public final CameraPreview camera;

  private ScannerBinding(@NonNull CameraPreview rootView, @NonNull CameraPreview camera) {
    this.rootView = rootView;
    this.camera = camera;
  }

  @Override
  @NonNull
  public CameraPreview getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScannerBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast below and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type throws ClassCastException here.
    CameraPreview camera = (CameraPreview) rootView;
    return new ScannerBinding(camera, camera);
  }
}
