/*
 * Binds a media pager layout merged directly into a caller's parent, so the binding's root is that
 * parent. inflate attaches the merged children and then binds the parent. bind resolves
 * arrow_left, arrow_right and inner_pager in that order and throws a NullPointerException naming
 * the first one absent. Only the pager is typed, so both arrows accept any view class.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dranotro.android.R;

/**
 * Binds the views of the merge layout R.layout.view_media_pager. The root is the parent the
 * layout was inflated into.
 */
public final class ViewMediaPagerBinding implements ViewBinding {
  /**
   * The parent passed to inflate or bind, which may contain other views besides these.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View arrowLeft;

  @NonNull
  public final View arrowRight;

  @NonNull
  public final ViewPager innerPager;

  private ViewMediaPagerBinding(@NonNull View rootView, @NonNull View arrowLeft, @NonNull View arrowRight, @NonNull ViewPager innerPager) {
    this.rootView = rootView;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.innerPager = innerPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMediaPagerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout can only be inflated into a parent, so null fails here, naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The result is parent itself, which is why parent rather than the return value is passed to
    // bind.
    inflater.inflate(R.layout.view_media_pager, parent);
    return bind(parent);
  }

  /**
   * Searches the whole subtree of rootView. The home slider uses the same arrow ids, so a root
   * holding both layouts binds whichever arrow comes first in child order.
   */
  @NonNull
  public static ViewMediaPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrow_left;
      View arrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (arrowLeft == null) {
        break missingId;
      }

      id = R.id.arrow_right;
      View arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      // A view with this id that is not a ViewPager throws ClassCastException on assignment.
      id = R.id.inner_pager;
      ViewPager innerPager = ViewBindings.findChildViewById(rootView, id);
      if (innerPager == null) {
        break missingId;
      }

      // rootView is kept uncast, since any parent type can hold the merged views.
      return new ViewMediaPagerBinding(rootView, arrowLeft, arrowRight, innerPager);
    }
    // The message carries the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
