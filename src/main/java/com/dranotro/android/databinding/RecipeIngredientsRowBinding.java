/*
 * Binds one ingredient row: a LinearLayout holding a name TextView and an amount TextView. inflate
 * creates the row against an optional parent, attaches it only when asked, and then calls bind.
 * bind resolves the name id, then the amount id, and throws a NullPointerException naming the
 * first one it misses. Each call builds a new, separate row.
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

/**
 * Binds the views of R.layout.recipe_ingredients_row, an ingredient and its amount.
 */
public final class RecipeIngredientsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recipeIngredientsRowName;

  @NonNull
  public final TextView recipeIngredientsRowAmount;

  private RecipeIngredientsRowBinding(@NonNull LinearLayout rootView, @NonNull TextView recipeIngredientsRowName, @NonNull TextView recipeIngredientsRowAmount) {
    this.rootView = rootView;
    this.recipeIngredientsRowName = recipeIngredientsRowName;
    this.recipeIngredientsRowAmount = recipeIngredientsRowAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeIngredientsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent generate the row's layout
    // params from its XML attributes.
    View root = inflater.inflate(R.layout.recipe_ingredients_row, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. parent must then be non-null, since addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeIngredientsRowBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so a break leaves the missing id here.
    int id;
    missingId: {
      id = R.id.recipe_ingredients_row_name;
      TextView recipeIngredientsRowName = ViewBindings.findChildViewById(rootView, id);
      if (recipeIngredientsRowName == null) {
        break missingId;
      }

      id = R.id.recipe_ingredients_row_amount;
      TextView recipeIngredientsRowAmount = ViewBindings.findChildViewById(rootView, id);
      if (recipeIngredientsRowAmount == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after both TextViews are found. A root of another type
      // throws ClassCastException.
      return new RecipeIngredientsRowBinding((LinearLayout) rootView, recipeIngredientsRowName, recipeIngredientsRowAmount);
    }
    // The message carries the resource name rather than the raw number, so a missing amount view
    // reads by its id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
