/*
 * Binds a home slider layout that merges its children straight into a caller's parent, so the
 * binding's root is that parent. inflate adds the children and binds against the parent. bind
 * resolves the two arrows, the indicator and the pager in that order, and throws naming the first
 * id it cannot find.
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
import me.relex.circleindicator.CircleIndicator;

/**
 * Binds the views of the merge layout R.layout.view_home_slider. The root is the parent the
 * layout was inflated into.
 */
public final class ViewHomeSliderBinding implements ViewBinding {
  /**
   * The parent passed in; it can hold views besides this layout's.
   */
  @NonNull
  private final View rootView;

  /**
   * Typed View, so any widget with this id is accepted without a cast.
   */
  @NonNull
  public final View arrowLeft;

  @NonNull
  public final View arrowRight;

  @NonNull
  public final CircleIndicator indicator;

  @NonNull
  public final ViewPager pager;

  private ViewHomeSliderBinding(@NonNull View rootView, @NonNull View arrowLeft, @NonNull View arrowRight, @NonNull CircleIndicator indicator, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.arrowLeft = arrowLeft;
    this.arrowRight = arrowRight;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeSliderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout needs a parent to attach to, so a null parent fails here with the argument's
    // name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent given, this attaches the merged children and returns parent, so parent is
    // bound next.
    inflater.inflate(R.layout.view_home_slider, parent);
    return bind(parent);
  }

  /**
   * The whole subtree of rootView is searched, so if another child of the parent carries
   * arrow_left or another of these ids, the first match in child order is used.
   */
  @NonNull
  public static ViewHomeSliderBinding bind(@NonNull View rootView) {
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

      id = R.id.indicator;
      CircleIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // rootView is stored uncast, since any parent type may hold the merged views.
      return new ViewHomeSliderBinding(rootView, arrowLeft, arrowRight, indicator, pager);
    }
    // Builds the message from the name of the id that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
