/*
 * Gives a menu product row direct access to its thirteen child views under a FrameLayout root.
 * inflate builds the row and passes it to bind, which searches the children in field order, from
 * allergens to prices, and throws on the first missing ID. One absent view therefore hides any
 * later ones from the message. The instance only holds the references.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;
import io.dranotro.menu.CustomTagsView;
import io.dranotro.widget.AllergensView;

/**
 * Binds the views of R.layout.menu_adapter_product: a product row with picture, name, tags,
 * allergens, traffic light, preorder button and prices.
 */
public final class MenuAdapterProductBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Must be an AllergensView under the ID allergens; a view of another class there fails the
   * assignment in bind.
   */
  @NonNull
  public final AllergensView allergens;

  @NonNull
  public final ImageView ampel;

  /**
   * Typed as CustomTagsView from the menu package, so the layout must use that class under
   * custom_tags.
   */
  @NonNull
  public final CustomTagsView customTags;

  /**
   * A TextView separate from the allergens view above, found under daily_allergens.
   */
  @NonNull
  public final TextView dailyAllergens;

  @NonNull
  public final ImageView favoriteIndicator;

  @NonNull
  public final ImageView image;

  /**
   * Typed as a plain View, so a view of any class with the ID image_container passes; image is
   * looked up separately.
   */
  @NonNull
  public final View imageContainer;

  @NonNull
  public final TextView name;

  /**
   * Also a plain View; bind only checks that a view with this ID exists.
   */
  @NonNull
  public final View overlay;

  /**
   * A plain View; its icon and quantity text are separate fields below.
   */
  @NonNull
  public final View preorder;

  @NonNull
  public final ImageView preorderIcon;

  @NonNull
  public final TextView preorderQuantity;

  /**
   * A LinearLayout; a view of another class under prices fails in bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout prices;

  /**
   * Private, and takes all thirteen views in field order; only bind calls it, after every lookup
   * succeeded.
   */
  private MenuAdapterProductBinding(@NonNull FrameLayout rootView, @NonNull AllergensView allergens, @NonNull ImageView ampel, @NonNull CustomTagsView customTags, @NonNull TextView dailyAllergens, @NonNull ImageView favoriteIndicator, @NonNull ImageView image, @NonNull View imageContainer, @NonNull TextView name, @NonNull View overlay, @NonNull View preorder, @NonNull ImageView preorderIcon, @NonNull TextView preorderQuantity, @NonNull LinearLayout prices) {
    this.rootView = rootView;
    this.allergens = allergens;
    this.ampel = ampel;
    this.customTags = customTags;
    this.dailyAllergens = dailyAllergens;
    this.favoriteIndicator = favoriteIndicator;
    this.image = image;
    this.imageContainer = imageContainer;
    this.name = name;
    this.overlay = overlay;
    this.preorder = preorder;
    this.preorderIcon = preorderIcon;
    this.preorderQuantity = preorderQuantity;
    this.prices = prices;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuAdapterProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters; the row stays detached unless attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_adapter_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuAdapterProductBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup; if image_container is missing, the search stops there and name
    // through prices are never checked.
    missingId: {
      id = R.id.allergens;
      AllergensView allergens = ViewBindings.findChildViewById(rootView, id);
      if (allergens == null) {
        break missingId;
      }

      id = R.id.ampel;
      ImageView ampel = ViewBindings.findChildViewById(rootView, id);
      if (ampel == null) {
        break missingId;
      }

      id = R.id.custom_tags;
      CustomTagsView customTags = ViewBindings.findChildViewById(rootView, id);
      if (customTags == null) {
        break missingId;
      }

      id = R.id.daily_allergens;
      TextView dailyAllergens = ViewBindings.findChildViewById(rootView, id);
      if (dailyAllergens == null) {
        break missingId;
      }

      id = R.id.favorite_indicator;
      ImageView favoriteIndicator = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIndicator == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_container;
      View imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.preorder;
      View preorder = ViewBindings.findChildViewById(rootView, id);
      if (preorder == null) {
        break missingId;
      }

      id = R.id.preorder_icon;
      ImageView preorderIcon = ViewBindings.findChildViewById(rootView, id);
      if (preorderIcon == null) {
        break missingId;
      }

      id = R.id.preorder_quantity;
      TextView preorderQuantity = ViewBindings.findChildViewById(rootView, id);
      if (preorderQuantity == null) {
        break missingId;
      }

      id = R.id.prices;
      LinearLayout prices = ViewBindings.findChildViewById(rootView, id);
      if (prices == null) {
        break missingId;
      }

      // The root cast to FrameLayout runs last, so a wrong root type shows up only after all
      // thirteen lookups pass.
      return new MenuAdapterProductBinding((FrameLayout) rootView, allergens, ampel, customTags, dailyAllergens, favoriteIndicator, image, imageContainer, name, overlay, preorder, preorderIcon, preorderQuantity, prices);
    }
    // Turns the stored ID into its resource name, for example package:id/image_container, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
