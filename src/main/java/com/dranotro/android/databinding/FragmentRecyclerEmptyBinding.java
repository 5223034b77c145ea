/*
 * Binds a list screen whose empty state comes from an included layout. bind finds the included
 * root by the ID empty and wraps it with EmptyBinding.bind, then finds the RecyclerView. Both must
 * exist below a FrameLayout root.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of R.layout.fragment_recycler_empty: a list and, included as empty, what
 * shows while it has no rows.
 */
public final class FragmentRecyclerEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a binding object for the included layout rather than its root View.
   */
  @NonNull
  public final EmptyBinding empty;

  @NonNull
  public final RecyclerView recycler;

  private FragmentRecyclerEmptyBinding(@NonNull FrameLayout rootView, @NonNull EmptyBinding empty, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.empty = empty;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recycler_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      // The included part is bound before recycler is looked up, so anything EmptyBinding.bind
      // throws escapes before the recycler check runs.
      EmptyBinding binding_empty = EmptyBinding.bind(empty);

      // id is reassigned only after the include has been bound, so a missing recycler is reported
      // as recycler, not as empty.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The cast of the root to FrameLayout happens last and throws ClassCastException for any
      // other root type.
      return new FragmentRecyclerEmptyBinding((FrameLayout) rootView, binding_empty, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
