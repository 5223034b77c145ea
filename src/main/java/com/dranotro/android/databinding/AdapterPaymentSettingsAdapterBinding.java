/*
 * Holds only the root Button: inflate creates it against an optional parent and bind wraps it with
 * a cast, looking up no children.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranotro.android.R;

/**
 * Binds R.layout.adapter_payment_settings_adapter, whose root is the button itself.
 */
public final class AdapterPaymentSettingsAdapterBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private AdapterPaymentSettingsAdapterBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPaymentSettingsAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is the Button; when attachToParent is true it
    // is added with addView, which throws NullPointerException on a null parent.
    View root = inflater.inflate(R.layout.adapter_payment_settings_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind performs the only cast of the inflated root.
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a Button.
   */
  @NonNull
  public static AdapterPaymentSettingsAdapterBinding bind(@NonNull View rootView) {
    return new AdapterPaymentSettingsAdapterBinding((Button) rootView);
  }
}
