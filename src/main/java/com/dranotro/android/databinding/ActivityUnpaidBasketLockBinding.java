/*
 * Holds only the root view: no child is looked up by id, so bind just rejects null and casts, and
 * inflate builds the tree with no parent.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dranotro.android.R;

/**
 * Binds R.layout.activity_unpaid_basket_lock, whose root is the container of the unpaid preorder.
 */
public final class ActivityUnpaidBasketLockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityUnpaidBasketLockBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnpaidBasketLockBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes produce no LayoutParams; the caller
    // supplies them when placing the root.
    return bind(inflater.inflate(R.layout.activity_unpaid_basket_lock, null, false));
  }

  @NonNull
  public static ActivityUnpaidBasketLockBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the view is not a FrameLayout.
    return new ActivityUnpaidBasketLockBinding((FrameLayout) rootView);
  }
}
