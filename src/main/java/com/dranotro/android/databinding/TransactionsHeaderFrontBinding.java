/*
 * Binds a layout root that has no child view fields: bind rejects null with a NullPointerException
 * naming the argument, and otherwise wraps the view, which getRoot returns unchanged.
 */
package com.dranotro.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TransactionsHeaderFrontBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TransactionsHeaderFrontBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionsHeaderFrontBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new TransactionsHeaderFrontBinding(rootView);
  }
}
