/*
 * Gives typed references to the amount field, the current and new balance texts and the update
 * button below a root of any view type. Only bind exists: it looks the four views up in order and
 * either builds the binding or throws naming the first missing id.
 */
package com.dranotro.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of R.layout.fragment_balance, found anywhere under the given root (the loading
 * screen that holds the layout).
 */
public final class FragmentBalanceBinding implements ViewBinding {
  /**
   * Typed View, not a layout class, and bind stores it without a cast, so a binding never fails on
   * the root's type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText amount;

  @NonNull
  public final TextView balanceCurrent;

  @NonNull
  public final TextView balanceNew;

  @NonNull
  public final Button update;

  private FragmentBalanceBinding(@NonNull View rootView, @NonNull EditText amount, @NonNull TextView balanceCurrent,
      @NonNull TextView balanceNew, @NonNull Button update) {
    this.rootView = rootView;
    this.amount = amount;
    this.balanceCurrent = balanceCurrent;
    this.balanceNew = balanceNew;
    this.update = update;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBalanceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups search only the root's descendants, so a root that itself carried one of these ids
    // would not be matched.
    missingId: {
      id = R.id.amount;
      EditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.balance_current;
      TextView balanceCurrent = ViewBindings.findChildViewById(rootView, id);
      if (balanceCurrent == null) {
        break missingId;
      }

      id = R.id.balance_new;
      TextView balanceNew = ViewBindings.findChildViewById(rootView, id);
      if (balanceNew == null) {
        break missingId;
      }

      id = R.id.update;
      Button update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      // No cast is needed because the field is a plain View.
      return new FragmentBalanceBinding(rootView, amount, balanceCurrent, balanceNew, update);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
