/*
 * Gives typed references to the floating-actions menu, modular area, news view and slider under a
 * FrameLayout root. inflate builds the tree against an optional parent and passes it to bind,
 * which finds the four children in a fixed order and throws naming the first missing id.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;
import io.dranotro.widget.HomeNewsView;
import io.dranotro.widget.HomeSliderView;
import io.dranotro.widget.fab.FloatingActionsMenu;

/**
 * Binds the views of R.layout.base_home, the home screen.
 */
public final class BaseHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionsMenu fabMenu;

  /**
   * Typed as plain View, so any view class with id home_modular satisfies the lookup; callers must
   * cast it for anything more specific.
   */
  @NonNull
  public final View homeModular;

  @NonNull
  public final HomeNewsView homeNews;

  @NonNull
  public final HomeSliderView homeSlider;

  private BaseHomeBinding(@NonNull FrameLayout rootView, @NonNull FloatingActionsMenu fabMenu, @NonNull View homeModular, @NonNull HomeNewsView homeNews, @NonNull HomeSliderView homeSlider) {
    this.rootView = rootView;
    this.fabMenu = fabMenu;
    this.homeModular = homeModular;
    this.homeNews = homeNews;
    this.homeSlider = homeSlider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; when attachToParent is true the root is added afterwards, and a null
    // parent then makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.base_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order is fab_menu, home_modular, home_news, home_slider; when several are missing, only
      // the first in this order is reported.
      id = R.id.fab_menu;
      FloatingActionsMenu fabMenu = ViewBindings.findChildViewById(rootView, id);
      if (fabMenu == null) {
        break missingId;
      }

      id = R.id.home_modular;
      View homeModular = ViewBindings.findChildViewById(rootView, id);
      if (homeModular == null) {
        break missingId;
      }

      id = R.id.home_news;
      HomeNewsView homeNews = ViewBindings.findChildViewById(rootView, id);
      if (homeNews == null) {
        break missingId;
      }

      id = R.id.home_slider;
      HomeSliderView homeSlider = ViewBindings.findChildViewById(rootView, id);
      if (homeSlider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new BaseHomeBinding((FrameLayout) rootView, fabMenu, homeModular, homeNews, homeSlider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
