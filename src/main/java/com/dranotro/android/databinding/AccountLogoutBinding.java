/*
 * Gives typed references to the four id'd views of the signed-in account layout: inflate creates
 * the tree, optionally adds it to a parent and passes it to bind, which finds each view under the
 * root or throws naming the first missing id.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds R.layout.account_logout: the signed-in user's name and the account's actions.
 */
public final class AccountLogoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button changePassword;

  @NonNull
  public final Button deleteAccount;

  @NonNull
  public final Button logout;

  @NonNull
  public final TextView username;

  private AccountLogoutBinding(@NonNull LinearLayout rootView, @NonNull Button changePassword, @NonNull Button deleteAccount, @NonNull Button logout, @NonNull TextView username) {
    this.rootView = rootView;
    this.changePassword = changePassword;
    this.deleteAccount = deleteAccount;
    this.logout = logout;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent so the root gets LayoutParams from it, but with attachToRoot false;
   * the root is added by hand only when attachToParent is true, and in that case a null parent
   * makes addView throw NullPointerException.
   */
  @NonNull
  public static AccountLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLogoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order change_password, delete_account, logout, username; the first null
    // breaks out to the throw below with id still set to that view's id.
    missingId: {
      id = R.id.change_password;
      Button changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.delete_account;
      Button deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.logout;
      Button logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new AccountLogoutBinding((LinearLayout) rootView, changePassword, deleteAccount, logout, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
