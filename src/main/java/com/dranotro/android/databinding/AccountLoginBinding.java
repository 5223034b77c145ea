/*
 * Gives typed, non-null references to the fifteen id'd views of the account screen's login and
 * register sides, found once in a view tree so callers need no findViewById. inflate builds the
 * tree with no parent and hands it to bind. bind looks each view up by id in a fixed order under
 * the root, and either constructs the binding with all of them or throws naming the first id it
 * could not find. The binding holds no state beyond these final references.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds R.layout.account_login: the register and the login side, of which the flipper shows one.
 */
public final class AccountLoginBinding implements ViewBinding {
  /**
   * The layout's root, exposed only through getRoot and not as a public field like the children.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout accountFlipper;

  @NonNull
  public final LinearLayout accountFlipperLogin;

  @NonNull
  public final LinearLayout accountFlipperRegister;

  @NonNull
  public final Button accountLoginEmail;

  @NonNull
  public final Button accountLoginFlip;

  @NonNull
  public final Button accountLoginForgot;

  @NonNull
  public final Button accountLoginGoogle;

  @NonNull
  public final EditText accountLoginPassword;

  @NonNull
  public final EditText accountLoginUsername;

  @NonNull
  public final Button accountRegisterEmail;

  @NonNull
  public final Button accountRegisterFlip;

  @NonNull
  public final Button accountRegisterGoogle;

  /**
   * A ComposeView placed in the XML layout, so its content is supplied from Compose code rather
   * than from views.
   */
  @NonNull
  public final ComposeView accountRegisterLegal;

  @NonNull
  public final EditText accountRegisterPassword;

  @NonNull
  public final EditText accountRegisterUsername;

  /**
   * Private, so every instance comes from bind, which has already found each argument non-null.
   */
  private AccountLoginBinding(@NonNull ScrollView rootView, @NonNull FrameLayout accountFlipper, @NonNull LinearLayout accountFlipperLogin, @NonNull LinearLayout accountFlipperRegister, @NonNull Button accountLoginEmail, @NonNull Button accountLoginFlip, @NonNull Button accountLoginForgot, @NonNull Button accountLoginGoogle, @NonNull EditText accountLoginPassword, @NonNull EditText accountLoginUsername, @NonNull Button accountRegisterEmail, @NonNull Button accountRegisterFlip, @NonNull Button accountRegisterGoogle, @NonNull ComposeView accountRegisterLegal, @NonNull EditText accountRegisterPassword, @NonNull EditText accountRegisterUsername) {
    this.rootView = rootView;
    this.accountFlipper = accountFlipper;
    this.accountFlipperLogin = accountFlipperLogin;
    this.accountFlipperRegister = accountFlipperRegister;
    this.accountLoginEmail = accountLoginEmail;
    this.accountLoginFlip = accountLoginFlip;
    this.accountLoginForgot = accountLoginForgot;
    this.accountLoginGoogle = accountLoginGoogle;
    this.accountLoginPassword = accountLoginPassword;
    this.accountLoginUsername = accountLoginUsername;
    this.accountRegisterEmail = accountRegisterEmail;
    this.accountRegisterFlip = accountRegisterFlip;
    this.accountRegisterGoogle = accountRegisterGoogle;
    this.accountRegisterLegal = accountRegisterLegal;
    this.accountRegisterPassword = accountRegisterPassword;
    this.accountRegisterUsername = accountRegisterUsername;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, the type bind casts the root to.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the root's layout_ attributes are not
   * turned into LayoutParams here and whoever adds the root to a container supplies them.
   */
  @NonNull
  public static AccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.account_login, null, false));
  }

  @NonNull
  public static AccountLoginBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the id whose lookup failed,
    // for the message below.
    int id;
    // Any null lookup breaks out of this labeled block, skipping the return and falling through to
    // the throw; ViewBindings.findChildViewById searches the root's descendants, not the root
    // itself.
    missingId: {
      // The lookups run in this order, so when several views are missing only the first one in
      // this sequence is reported.
      id = R.id.account_flipper;
      FrameLayout accountFlipper = ViewBindings.findChildViewById(rootView, id);
      if (accountFlipper == null) {
        break missingId;
      }

      id = R.id.account_flipper_login;
      LinearLayout accountFlipperLogin = ViewBindings.findChildViewById(rootView, id);
      if (accountFlipperLogin == null) {
        break missingId;
      }

      id = R.id.account_flipper_register;
      LinearLayout accountFlipperRegister = ViewBindings.findChildViewById(rootView, id);
      if (accountFlipperRegister == null) {
        break missingId;
      }

      id = R.id.account_login_email;
      Button accountLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginEmail == null) {
        break missingId;
      }

      id = R.id.account_login_flip;
      Button accountLoginFlip = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginFlip == null) {
        break missingId;
      }

      id = R.id.account_login_forgot;
      Button accountLoginForgot = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginForgot == null) {
        break missingId;
      }

      id = R.id.account_login_google;
      Button accountLoginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginGoogle == null) {
        break missingId;
      }

      id = R.id.account_login_password;
      EditText accountLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginPassword == null) {
        break missingId;
      }

      id = R.id.account_login_username;
      EditText accountLoginUsername = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginUsername == null) {
        break missingId;
      }

      id = R.id.account_register_email;
      Button accountRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (accountRegisterEmail == null) {
        break missingId;
      }

      id = R.id.account_register_flip;
      Button accountRegisterFlip = ViewBindings.findChildViewById(rootView, id);
      if (accountRegisterFlip == null) {
        break missingId;
      }

      id = R.id.account_register_google;
      Button accountRegisterGoogle = ViewBindings.findChildViewById(rootView, id);
      if (accountRegisterGoogle == null) {
        break missingId;
      }

      id = R.id.account_register_legal;
      ComposeView accountRegisterLegal = ViewBindings.findChildViewById(rootView, id);
      if (accountRegisterLegal == null) {
        break missingId;
      }

      id = R.id.account_register_password;
      EditText accountRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (accountRegisterPassword == null) {
        break missingId;
      }

      id = R.id.account_register_username;
      EditText accountRegisterUsername = ViewBindings.findChildViewById(rootView, id);
      if (accountRegisterUsername == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ScrollView.
      return new AccountLoginBinding((ScrollView) rootView, accountFlipper, accountFlipperLogin, accountFlipperRegister, accountLoginEmail, accountLoginFlip, accountLoginForgot, accountLoginGoogle, accountLoginPassword, accountLoginUsername, accountRegisterEmail, accountRegisterFlip, accountRegisterGoogle, accountRegisterLegal, accountRegisterPassword, accountRegisterUsername);
    }
    // getResourceName yields the full package:id/entry name. For example, if account_login_forgot
    // is absent, the five lookups before it succeed, id is left as R.id.account_login_forgot, and
    // the message ends in :id/account_login_forgot.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here keeps every @NonNull field of a returned binding non-null; a tree that does not
    // match the layout never yields a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
