/*
 * Gives the legal screen direct references to its three entries. inflate builds the view tree and
 * passes its root to bind, which looks up each entry below that root in a fixed order and stops at
 * the first one missing.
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
 * Binds the views of R.layout.fragment_legal: the legal documents and the licences.
 */
public final class FragmentLegalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View privacy;

  @NonNull
  public final View termsOfUse;

  @NonNull
  public final View licenses;

  private FragmentLegalBinding(@NonNull LinearLayout rootView, @NonNull View privacy, @NonNull View termsOfUse, @NonNull View licenses) {
    this.rootView = rootView;
    this.privacy = privacy;
    this.termsOfUse = termsOfUse;
    this.licenses = licenses;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout parameters apply to the root; attaching happens on
    // the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_legal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLegalBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the ID not found; with
    // terms_of_use absent, licenses is never searched.
    missingId: {
      id = R.id.privacy;
      View privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.terms_of_use;
      View termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      id = R.id.licenses;
      View licenses = ViewBindings.findChildViewById(rootView, id);
      if (licenses == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentLegalBinding((LinearLayout) rootView, privacy, termsOfUse, licenses);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
