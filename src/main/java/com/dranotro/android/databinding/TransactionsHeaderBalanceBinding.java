/*
 * Binds three children of a balance header: two Buttons and the TextView for the current balance
 * value. Only bind is offered, so it runs on a view inflated as part of another layout, as
 * ScansBinding does for header_balance. bind resolves charge, current_balance_value and withdraw
 * in that order and throws naming the first missing id.
 */
package com.dranotro.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of R.layout.transactions_header_balance: the balance with its charge and pay-out
 * buttons.
 */
public final class TransactionsHeaderBalanceBinding implements ViewBinding {
  /**
   * The header's own root, obtained by casting the view passed to bind after all lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button charge;

  @NonNull
  public final TextView currentBalanceValue;

  @NonNull
  public final Button withdraw;

  private TransactionsHeaderBalanceBinding(@NonNull LinearLayout rootView, @NonNull Button charge,
      @NonNull TextView currentBalanceValue, @NonNull Button withdraw) {
    this.rootView = rootView;
    this.charge = charge;
    this.currentBalanceValue = currentBalanceValue;
    this.withdraw = withdraw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionsHeaderBalanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Holds the id of the current lookup, so after a break it names the view that was not found.
      id = R.id.charge;
      Button charge = ViewBindings.findChildViewById(rootView, id);
      if (charge == null) {
        break missingId;
      }

      // A view with this id that is not a TextView throws ClassCastException rather than being
      // reported as missing.
      id = R.id.current_balance_value;
      TextView currentBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (currentBalanceValue == null) {
        break missingId;
      }

      id = R.id.withdraw;
      Button withdraw = ViewBindings.findChildViewById(rootView, id);
      if (withdraw == null) {
        break missingId;
      }

      // Reached only when all three views exist.
      return new TransactionsHeaderBalanceBinding((LinearLayout) rootView, charge, currentBalanceValue, withdraw);
    }
    // The thrown message names the id through getResourceName, for example the withdraw id if that
    // button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
