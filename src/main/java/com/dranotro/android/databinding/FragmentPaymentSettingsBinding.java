/*
 * Exposes the one container of the payment settings screen, the LinearLayout with ID
 * payment_provider, next to the root. inflate builds the tree and hands it to bind, which must
 * find that container below the root or throw.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds R.layout.fragment_payment_settings: the list of the payment providers' settings buttons.
 */
public final class FragmentPaymentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found below the root by ID, so it is a different view from rootView.
   */
  @NonNull
  public final LinearLayout paymentProvider;

  private FragmentPaymentSettingsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout paymentProvider) {
    this.rootView = rootView;
    this.paymentProvider = paymentProvider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater only borrows the parent's layout parameters; adding the root is
    // left to the next line.
    View root = inflater.inflate(R.layout.fragment_payment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.payment_provider;
      // The generic return type is taken from this variable, so a view of another class under this
      // ID fails the assignment with ClassCastException.
      LinearLayout paymentProvider = ViewBindings.findChildViewById(rootView, id);
      if (paymentProvider == null) {
        break missingId;
      }

      return new FragmentPaymentSettingsBinding((LinearLayout) rootView, paymentProvider);
    }
    // Reached only by the break; the message then names the ID in the form
    // package:id/payment_provider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
