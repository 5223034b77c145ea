/*
 * Gives the preorder code screen its QR view and two text views. inflate builds the tree from the
 * layout and passes the root to bind, which finds code, message and qr_code below it in that order
 * and throws on the first that is missing. The instance then keeps these references unchanged.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

import io.dranotro.widget.QrCodeView;

/**
 * Binds the views of R.layout.fragment_preorder_external_id_qr_code: a preorder's QR code and its code as text.
 */
public final class FragmentPreorderExternalIdQrCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView code;

  @NonNull
  public final TextView message;

  /**
   * Typed as QrCodeView, so the view under qr_code must be of that class or a subclass.
   */
  @NonNull
  public final QrCodeView qrCode;

  private FragmentPreorderExternalIdQrCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView code, @NonNull TextView message, @NonNull QrCodeView qrCode) {
    this.rootView = rootView;
    this.code = code;
    this.message = message;
    this.qrCode = qrCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreorderExternalIdQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching with attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_preorder_external_id_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreorderExternalIdQrCodeBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id holds the last ID assigned, which is the one whose lookup returned null.
    missingId: {
      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.qr_code;
      QrCodeView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even after the
      // three lookups have passed.
      return new FragmentPreorderExternalIdQrCodeBinding((LinearLayout) rootView, code, message, qrCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
