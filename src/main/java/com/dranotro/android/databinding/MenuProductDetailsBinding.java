/*
 * Gathers typed references to the 22 views of the product details screen after its merge layout
 * has been placed into a parent. inflate adds the layout's children to the given parent and calls
 * bind on that parent, so the binding's root is the caller's container. bind resolves each ID in
 * alphabetical order, from additives to traces_empty, and stops at the first one it cannot find,
 * throwing a NullPointerException that names it. A successful bind passes all views to the private
 * constructor, so all fields are set together and none is null.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;
import com.dranotro.android.utils.widgets.QuestionPicturesView;
import io.dranotro.menu.HeaderView;
import io.dranotro.menu.preorder.ComponentGroupsView;

/**
 * Binds the views of the merge layout R.layout.menu_product_details. The root is the parent the
 * layout was inflated into. The rating comment is an EditText, bound as a TextView.
 */
public final class MenuProductDetailsBinding implements ViewBinding {
  /**
   * When built by inflate, this is the caller's parent, which can hold other children besides this
   * layout's.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout additives;

  @NonNull
  public final View additivesEmpty;

  @NonNull
  public final LinearLayout allergens;

  @NonNull
  public final View allergensEmpty;

  @NonNull
  public final ComponentGroupsView componentGroups;

  @NonNull
  public final LinearLayout components;

  @NonNull
  public final TextView dailyAllergens;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final TextView hint;

  /**
   * This and the other fields typed as plain View (intolerance, labelGroups, rating, ratingOverlay
   * and the empty views) give callers only View methods unless they cast.
   */
  @NonNull
  public final View infoUrl;

  @NonNull
  public final LinearLayout ingredients;

  @NonNull
  public final View ingredientsEmpty;

  @NonNull
  public final View intolerance;

  @NonNull
  public final View labelGroups;

  @NonNull
  public final View rating;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView ratingComment;

  @NonNull
  public final View ratingOverlay;

  @NonNull
  public final QuestionPicturesView ratingPictures;

  @NonNull
  public final Button ratingSend;

  @NonNull
  public final LinearLayout traces;

  @NonNull
  public final View tracesEmpty;

  /**
   * Parameter order matches the call at the end of bind; because many parameters share a type, a
   * swapped argument there would still compile and would bind the wrong view.
   */
  private MenuProductDetailsBinding(@NonNull View rootView, @NonNull LinearLayout additives, @NonNull View additivesEmpty, @NonNull LinearLayout allergens, @NonNull View allergensEmpty, @NonNull ComponentGroupsView componentGroups, @NonNull LinearLayout components, @NonNull TextView dailyAllergens, @NonNull HeaderView header, @NonNull TextView hint, @NonNull View infoUrl, @NonNull LinearLayout ingredients, @NonNull View ingredientsEmpty, @NonNull View intolerance, @NonNull View labelGroups, @NonNull View rating, @NonNull RatingBar ratingBar, @NonNull TextView ratingComment, @NonNull View ratingOverlay, @NonNull QuestionPicturesView ratingPictures, @NonNull Button ratingSend, @NonNull LinearLayout traces, @NonNull View tracesEmpty) {
    this.rootView = rootView;
    this.additives = additives;
    this.additivesEmpty = additivesEmpty;
    this.allergens = allergens;
    this.allergensEmpty = allergensEmpty;
    this.componentGroups = componentGroups;
    this.components = components;
    this.dailyAllergens = dailyAllergens;
    this.header = header;
    this.hint = hint;
    this.infoUrl = infoUrl;
    this.ingredients = ingredients;
    this.ingredientsEmpty = ingredientsEmpty;
    this.intolerance = intolerance;
    this.labelGroups = labelGroups;
    this.rating = rating;
    this.ratingBar = ratingBar;
    this.ratingComment = ratingComment;
    this.ratingOverlay = ratingOverlay;
    this.ratingPictures = ratingPictures;
    this.ratingSend = ratingSend;
    this.traces = traces;
    this.tracesEmpty = tracesEmpty;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuProductDetailsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Checked by hand because the @NonNull annotation is not enforced at run time; without a
    // parent the merge layout has nothing to attach to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, which a merge layout requires; its return value
    // is ignored because bind only needs the parent.
    inflater.inflate(R.layout.menu_product_details, parent);
    // bind looks inside the whole parent, so if the parent already contains a view with one of
    // these IDs, that view may be bound instead of the newly added one.
    return bind(parent);
  }

  @NonNull
  public static MenuProductDetailsBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it holds the ID that failed.
    int id;
    missingId: {
      // Each lookup assigns to a typed local, so a view of the wrong class throws
      // ClassCastException here instead of reaching the missing-view error.
      id = R.id.additives;
      LinearLayout additives = ViewBindings.findChildViewById(rootView, id);
      if (additives == null) {
        break missingId;
      }

      id = R.id.additives_empty;
      View additivesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (additivesEmpty == null) {
        break missingId;
      }

      id = R.id.allergens;
      LinearLayout allergens = ViewBindings.findChildViewById(rootView, id);
      if (allergens == null) {
        break missingId;
      }

      id = R.id.allergens_empty;
      View allergensEmpty = ViewBindings.findChildViewById(rootView, id);
      if (allergensEmpty == null) {
        break missingId;
      }

      id = R.id.component_groups;
      ComponentGroupsView componentGroups = ViewBindings.findChildViewById(rootView, id);
      if (componentGroups == null) {
        break missingId;
      }

      id = R.id.components;
      LinearLayout components = ViewBindings.findChildViewById(rootView, id);
      if (components == null) {
        break missingId;
      }

      id = R.id.daily_allergens;
      TextView dailyAllergens = ViewBindings.findChildViewById(rootView, id);
      if (dailyAllergens == null) {
        break missingId;
      }

      id = R.id.header;
      HeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.info_url;
      View infoUrl = ViewBindings.findChildViewById(rootView, id);
      if (infoUrl == null) {
        break missingId;
      }

      id = R.id.ingredients;
      LinearLayout ingredients = ViewBindings.findChildViewById(rootView, id);
      if (ingredients == null) {
        break missingId;
      }

      id = R.id.ingredients_empty;
      View ingredientsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsEmpty == null) {
        break missingId;
      }

      id = R.id.intolerance;
      View intolerance = ViewBindings.findChildViewById(rootView, id);
      if (intolerance == null) {
        break missingId;
      }

      id = R.id.label_groups;
      View labelGroups = ViewBindings.findChildViewById(rootView, id);
      if (labelGroups == null) {
        break missingId;
      }

      id = R.id.rating;
      View rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // The view under this ID is assigned to a TextView local, so any TextView subclass passes
      // the check.
      id = R.id.rating_comment;
      TextView ratingComment = ViewBindings.findChildViewById(rootView, id);
      if (ratingComment == null) {
        break missingId;
      }

      id = R.id.rating_overlay;
      View ratingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ratingOverlay == null) {
        break missingId;
      }

      id = R.id.rating_pictures;
      QuestionPicturesView ratingPictures = ViewBindings.findChildViewById(rootView, id);
      if (ratingPictures == null) {
        break missingId;
      }

      id = R.id.rating_send;
      Button ratingSend = ViewBindings.findChildViewById(rootView, id);
      if (ratingSend == null) {
        break missingId;
      }

      id = R.id.traces;
      LinearLayout traces = ViewBindings.findChildViewById(rootView, id);
      if (traces == null) {
        break missingId;
      }

      id = R.id.traces_empty;
      View tracesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tracesEmpty == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeeded.
      return new MenuProductDetailsBinding(rootView, additives, additivesEmpty, allergens, allergensEmpty, componentGroups, components, dailyAllergens, header, hint, infoUrl, ingredients, ingredientsEmpty, intolerance, labelGroups, rating, ratingBar, ratingComment, ratingOverlay, ratingPictures, ratingSend, traces, tracesEmpty);
    }
    // Example: if every view up to hint is found but info_url is absent, id still equals
    // R.id.info_url and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
