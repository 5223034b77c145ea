/*
 * Gives the screen its toolbar, a link button, a progress bar, a QR view and a plain view with ID
 * circles, all under a FrameLayout root. inflate builds the tree and passes the root to bind,
 * which looks up all five in a fixed order. The first one missing ends the search and is named in
 * the thrown exception.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.dranotro.widget.QrCodeView;

import com.dranotro.android.R;

/**
 * Binds R.layout.fragment_vytal: the reusable-packaging QR code, or the button that links the account.
 */
public final class FragmentVytalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held only as a View, so a view of any class under the ID circles passes.
   */
  @NonNull
  public final View circles;

  @NonNull
  public final Button linkButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final QrCodeView qrCode;

  /**
   * The androidx.appcompat Toolbar; a platform android.widget.Toolbar under this ID would fail the
   * assignment in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  private FragmentVytalBinding(@NonNull FrameLayout rootView, @NonNull View circles, @NonNull Button linkButton, @NonNull ProgressBar progressBar, @NonNull QrCodeView qrCode, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.circles = circles;
    this.linkButton = linkButton;
    this.progressBar = progressBar;
    this.qrCode = qrCode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVytalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters; the root is attached below when asked, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_vytal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVytalBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order circles, link_button, progress_bar, qr_code, toolbar; if
    // progress_bar is missing, id holds it and the last two are never looked up.
    missingId: {
      id = R.id.circles;
      View circles = ViewBindings.findChildViewById(rootView, id);
      if (circles == null) {
        break missingId;
      }

      id = R.id.link_button;
      Button linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.qr_code;
      QrCodeView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, after every child was found.
      return new FragmentVytalBinding((FrameLayout) rootView, circles, linkButton, progressBar, qrCode, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
