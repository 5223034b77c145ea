/*
 * Wraps a payment QR layout whose only view is the ComposeView at its root, so both fields point
 * at the same object. inflate builds the view and hands it to bind. bind does no child lookup: it
 * checks the root for null and casts it.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import com.dranotro.android.R;

/**
 * Binds R.layout.payment_qr, whose root holds the Compose content of the payment QR code.
 */
public final class PaymentQrBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final ComposeView paymentQrCompose;

  private PaymentQrBinding(@NonNull ComposeView rootView, @NonNull ComposeView paymentQrCompose) {
    this.rootView = rootView;
    this.paymentQrCompose = paymentQrCompose;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent build the root's layout params, and
    // the adding is left to the next step. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.payment_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentQrBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type fails here with ClassCastException.
    ComposeView paymentQrCompose = (ComposeView) rootView;
    return new PaymentQrBinding(paymentQrCompose, paymentQrCompose);
  }
}
