/*
 * Binds the views of a registration form layout whose root is a ScrollView. bind looks up each
 * required child by its resource id and stores it in a public final field. If any required view is
 * absent, bind stops at the first one missing and throws with that view's resource name. The
 * binding holds only references to the views and has no state of its own.
 */
package com.dranotro.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dranotro.android.R;

public final class AccountV2RegisterFormBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button completeProfile;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputEditText gender;

  @NonNull
  public final LinearLayout inputs;

  @NonNull
  public final ComposeView legal;

  @NonNull
  public final CheckBox legalAccept;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final TextView referralStatus;

  @NonNull
  public final Button registerNow;

  @NonNull
  public final TextInputEditText surname;

  @NonNull
  public final TextInputEditText username;

  @NonNull
  public final TextInputLayout usernameContainer;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private AccountV2RegisterFormBinding(@NonNull ScrollView rootView,
      @NonNull Button completeProfile, @NonNull TextInputEditText firstName,
      @NonNull TextInputEditText gender, @NonNull LinearLayout inputs, @NonNull ComposeView legal,
      @NonNull CheckBox legalAccept, @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordContainer, @NonNull TextView referralStatus,
      @NonNull Button registerNow, @NonNull TextInputEditText surname,
      @NonNull TextInputEditText username, @NonNull TextInputLayout usernameContainer) {
    this.rootView = rootView;
    this.completeProfile = completeProfile;
    this.firstName = firstName;
    this.gender = gender;
    this.inputs = inputs;
    this.legal = legal;
    this.legalAccept = legalAccept;
    this.password = password;
    this.passwordContainer = passwordContainer;
    this.referralStatus = referralStatus;
    this.registerNow = registerNow;
    this.surname = surname;
    this.username = username;
    this.usernameContainer = usernameContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // The root is the exact view passed to bind, cast to ScrollView.
    return rootView;
  }

  @NonNull
  public static AccountV2RegisterFormBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup break out straight to the error path without nested
    // ifs.
    missingId: {
      // Each step stores its id in `id` before the lookup, so after a break `id` still names the
      // view that was missing.
      id = R.id.complete_profile;
      Button completeProfile = ViewBindings.findChildViewById(rootView, id);
      if (completeProfile == null) {
        // Later lookups are skipped, so only the first missing view is reported even if several
        // are absent.
        break missingId;
      }

      id = R.id.first_name;
      TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.gender;
      TextInputEditText gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.inputs;
      LinearLayout inputs = ViewBindings.findChildViewById(rootView, id);
      if (inputs == null) {
        break missingId;
      }

      id = R.id.legal;
      ComposeView legal = ViewBindings.findChildViewById(rootView, id);
      if (legal == null) {
        break missingId;
      }

      id = R.id.legal_accept;
      CheckBox legalAccept = ViewBindings.findChildViewById(rootView, id);
      if (legalAccept == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_container;
      TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.referral_status;
      TextView referralStatus = ViewBindings.findChildViewById(rootView, id);
      if (referralStatus == null) {
        break missingId;
      }

      id = R.id.register_now;
      Button registerNow = ViewBindings.findChildViewById(rootView, id);
      if (registerNow == null) {
        break missingId;
      }

      id = R.id.surname;
      TextInputEditText surname = ViewBindings.findChildViewById(rootView, id);
      if (surname == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.username_container;
      TextInputLayout usernameContainer = ViewBindings.findChildViewById(rootView, id);
      if (usernameContainer == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root view is not a ScrollView.
      return new AccountV2RegisterFormBinding((ScrollView) rootView, completeProfile, firstName,
          gender, inputs, legal, legalAccept, password, passwordContainer, referralStatus,
          registerNow, surname, username, usernameContainer);
    }
    // getResourceName gives the full name, such as package:id/username, which is clearer in the
    // message than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
