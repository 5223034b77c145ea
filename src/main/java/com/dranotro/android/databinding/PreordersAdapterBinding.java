/*
 * Gives typed access to the eight child views of an inflated preorder row. inflate creates the row
 * against an optional parent and passes it to bind. bind looks up each child id in a fixed order,
 * canceled through top. It builds the binding only when every lookup succeeds. Otherwise it throws
 * a NullPointerException naming the first id it could not find.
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

import io.dranotro.widget.StoreTeaserView;

/**
 * Binds the views of R.layout.preorders_adapter, a row of the preorder list.
 */
public final class PreordersAdapterBinding implements ViewBinding {
  /**
   * The row's root, returned by getRoot. bind fills it by casting the given view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView canceled;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView menu;

  @NonNull
  public final TextView price;

  @NonNull
  public final StoreTeaserView store;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView top;

  private PreordersAdapterBinding(@NonNull LinearLayout rootView, @NonNull TextView canceled, @NonNull TextView date, @NonNull TextView day, @NonNull TextView menu, @NonNull TextView price, @NonNull StoreTeaserView store, @NonNull TextView time, @NonNull TextView top) {
    this.rootView = rootView;
    this.canceled = canceled;
    this.date = date;
    this.day = day;
    this.menu = menu;
    this.price = price;
    this.store = store;
    this.time = time;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreordersAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it. Attaching happens only
    // if attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.preorders_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreordersAdapterBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the id that was not found.
    int id;
    // Breaking out of this block is the only way to reach the error below. A complete set of views
    // returns from inside the block.
    missingId: {
      id = R.id.canceled;
      // findChildViewById searches the views below rootView and yields null when none has the id.
      // The assignment casts the result, so a view of another class with this id throws
      // ClassCastException instead of breaking out.
      TextView canceled = ViewBindings.findChildViewById(rootView, id);
      if (canceled == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.menu;
      TextView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.store;
      StoreTeaserView store = ViewBindings.findChildViewById(rootView, id);
      if (store == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.top;
      TextView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // The root is cast only after all eight children are found, so a missing child is reported
      // before a wrong root type fails.
      return new PreordersAdapterBinding((LinearLayout) rootView, canceled, date, day, menu, price, store, time, top);
    }
    // getResourceName turns the int id into its package:id/name form, so the message names the
    // view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a NullPointerException, never a null binding, when the layout lacks a required
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
