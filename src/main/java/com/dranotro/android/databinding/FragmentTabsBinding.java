/*
 * Ties the tab strip and the page container of the tabs screen to fields. inflate builds the tree
 * and hands the root to bind, which finds indicator and then pager below it and throws, naming the
 * first ID it cannot find.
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
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import com.dranotro.android.R;

/**
 * Binds the views of R.layout.fragment_tabs: tabs over the pages they switch.
 */
public final class FragmentTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A Material TabLayout; the layout's view with ID indicator must be of that class.
   */
  @NonNull
  public final TabLayout indicator;

  /**
   * The androidx.viewpager ViewPager class, so the view under pager must be that type.
   */
  @NonNull
  public final ViewPager pager;

  private FragmentTabsBinding(@NonNull LinearLayout rootView, @NonNull TabLayout indicator, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent, while false keeps the root detached until the explicit
    // addView.
    View root = inflater.inflate(R.layout.fragment_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.indicator;
      TabLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new FragmentTabsBinding((LinearLayout) rootView, indicator, pager);
    }
    // Runs only after a break; if indicator is absent, pager is never searched and the message
    // names indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
