/*
 * Binds a history screen layout whose children include three sub-layouts and a ListView. bind
 * finds each sub-layout's root by id and at once binds it with that layout's own binding class.
 * The result therefore holds nested bindings rather than raw views for those three. Lookups run in
 * a fixed order: empty, header_balance, header_front, then list. The first absent id, at this
 * level or inside a nested bind, ends binding with a NullPointerException.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of R.layout.scans: the user's name and balance over the history list and,
 * included as empty, what shows while it has no rows.
 */
public final class ScansBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding over the empty state's children; its root view is reached through
   * empty.getRoot().
   */
  @NonNull
  public final ScansEmptyBinding empty;

  @NonNull
  public final TransactionsHeaderBalanceBinding headerBalance;

  @NonNull
  public final TransactionsHeaderFrontBinding headerFront;

  @NonNull
  public final ListView list;

  private ScansBinding(@NonNull LinearLayout rootView, @NonNull ScansEmptyBinding empty,
      @NonNull TransactionsHeaderBalanceBinding headerBalance, @NonNull TransactionsHeaderFrontBinding headerFront,
      @NonNull ListView list) {
    this.rootView = rootView;
    this.empty = empty;
    this.headerBalance = headerBalance;
    this.headerFront = headerFront;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScansBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty;
      // Found as a plain View because only its children are typed here. ScansEmptyBinding.bind
      // then casts it to LinearLayout.
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      // Runs before header_balance is looked up, so a view missing inside the empty layout throws
      // from here, with that inner id in the message.
      ScansEmptyBinding binding_empty = ScansEmptyBinding.bind(empty);

      id = R.id.header_balance;
      View headerBalance = ViewBindings.findChildViewById(rootView, id);
      if (headerBalance == null) {
        break missingId;
      }
      // This bind requires the charge, current_balance_value and withdraw children under
      // headerBalance.
      TransactionsHeaderBalanceBinding binding_headerBalance = TransactionsHeaderBalanceBinding.bind(headerBalance);

      id = R.id.header_front;
      View headerFront = ViewBindings.findChildViewById(rootView, id);
      if (headerFront == null) {
        break missingId;
      }
      TransactionsHeaderFrontBinding binding_headerFront = TransactionsHeaderFrontBinding.bind(headerFront);

      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Only list is stored as a raw view. The three sub-layouts are passed as their bindings.
      return new ScansBinding((LinearLayout) rootView, binding_empty, binding_headerBalance, binding_headerFront, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
