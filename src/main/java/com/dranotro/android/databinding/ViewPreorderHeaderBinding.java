/*
 * Binds eight views of a preorder header: a price table, the subtotal, total and reward texts, a
 * products container, an empty-products view, and the subtotal and you-saved views. There is no
 * inflate method here, so the header is bound from a view that already contains it, such as a
 * layout that includes it. bind searches below the given root for each ID in turn. Construction
 * succeeds only if all eight are found; otherwise it throws with the missing ID's resource name.
 * getRoot returns exactly the view passed to bind.
 */
package com.dranotro.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of R.layout.view_preorder_header (products and totals) wherever a layout includes it.
 */
public final class ViewPreorderHeaderBinding implements ViewBinding {
  /**
   * The view given to bind, which may be the header's own root or an ancestor that contains it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TableLayout price;

  @NonNull
  public final TextView priceSubtotal;

  @NonNull
  public final TextView priceTotal;

  @NonNull
  public final TextView priceTotalReward;

  @NonNull
  public final LinearLayout products;

  @NonNull
  public final View productsEmpty;

  @NonNull
  public final View subtotal;

  @NonNull
  public final View youSaved;

  private ViewPreorderHeaderBinding(@NonNull View rootView, @NonNull TableLayout price, @NonNull TextView priceSubtotal, @NonNull TextView priceTotal, @NonNull TextView priceTotalReward, @NonNull LinearLayout products, @NonNull View productsEmpty, @NonNull View subtotal, @NonNull View youSaved) {
    this.rootView = rootView;
    this.price = price;
    this.priceSubtotal = priceSubtotal;
    this.priceTotal = priceTotal;
    this.priceTotalReward = priceTotalReward;
    this.products = products;
    this.productsEmpty = productsEmpty;
    this.subtotal = subtotal;
    this.youSaved = youSaved;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order price, price_subtotal, price_total, price_total_reward, products,
   * products_empty, subtotal and you_saved. The first one missing decides which ID the exception
   * reports, even if later ones are also absent.
   */
  @NonNull
  public static ViewPreorderHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the missing view's ID for the message below.
    // For example, with only R.id.you_saved absent, seven lookups succeed, id is R.id.you_saved,
    // and that name appears in the exception.
    missingId: {
      id = R.id.price;
      TableLayout price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_subtotal;
      TextView priceSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (priceSubtotal == null) {
        break missingId;
      }

      id = R.id.price_total;
      TextView priceTotal = ViewBindings.findChildViewById(rootView, id);
      if (priceTotal == null) {
        break missingId;
      }

      id = R.id.price_total_reward;
      TextView priceTotalReward = ViewBindings.findChildViewById(rootView, id);
      if (priceTotalReward == null) {
        break missingId;
      }

      id = R.id.products;
      LinearLayout products = ViewBindings.findChildViewById(rootView, id);
      if (products == null) {
        break missingId;
      }

      id = R.id.products_empty;
      View productsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (productsEmpty == null) {
        break missingId;
      }

      id = R.id.subtotal;
      View subtotal = ViewBindings.findChildViewById(rootView, id);
      if (subtotal == null) {
        break missingId;
      }

      id = R.id.you_saved;
      View youSaved = ViewBindings.findChildViewById(rootView, id);
      if (youSaved == null) {
        break missingId;
      }

      return new ViewPreorderHeaderBinding(rootView, price, priceSubtotal, priceTotal, priceTotalReward, products, productsEmpty, subtotal, youSaved);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
