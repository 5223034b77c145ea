/*
 * Wraps a layout whose root view is itself the list, so no child lookup is needed and both fields
 * refer to the same ListView.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dranotro.android.R;

/**
 * Binds R.layout.list_simple, whose root is the list itself.
 */
public final class ListSimpleBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView list;

  private ListSimpleBinding(@NonNull ListView rootView, @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the root are not turned into layout
    // parameters.
    return bind(inflater.inflate(R.layout.list_simple, null, false));
  }

  /**
   * Throws ClassCastException if rootView is not a ListView.
   */
  @NonNull
  public static ListSimpleBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast and be stored in both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    ListView list = (ListView) rootView;
    return new ListSimpleBinding(list, list);
  }
}
