/*
 * Collects nine views of a recipe details layout that is merged straight into a caller's parent.
 * Because of that, the binding's root is the parent itself, not a view of its own. inflate adds
 * the layout's children to the parent and then binds against the parent. bind checks the nine ids
 * in order and either returns the full set or throws naming the first absent id. Fields typed View
 * accept any widget with their id, while those typed TextView or ViewGroup are cast on lookup.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of the merge layout R.layout.recipe_details. The root is the parent the
 * layout was inflated into.
 */
public final class RecipeDetailsBinding implements ViewBinding {
  /**
   * The parent given to inflate or bind. It may hold other children besides this layout's, so
   * getRoot is not a view of this layout alone.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView preparationTime;

  @NonNull
  public final TextView difficulty;

  /**
   * Typed View, so any widget with this id is accepted without a cast failure.
   */
  @NonNull
  public final View ingredients;

  @NonNull
  public final TextView ingredientsPortions;

  @NonNull
  public final View ingredientsPortionsDecrement;

  @NonNull
  public final View ingredientsPortionsIncrement;

  /**
   * Typed ViewGroup, so the view with this id must be a container; a leaf view throws
   * ClassCastException in bind.
   */
  @NonNull
  public final ViewGroup ingredientsTable;

  private RecipeDetailsBinding(@NonNull View rootView, @NonNull TextView name, @NonNull TextView description, @NonNull TextView preparationTime, @NonNull TextView difficulty, @NonNull View ingredients, @NonNull TextView ingredientsPortions, @NonNull View ingredientsPortionsDecrement, @NonNull View ingredientsPortionsIncrement, @NonNull ViewGroup ingredientsTable) {
    this.rootView = rootView;
    this.name = name;
    this.description = description;
    this.preparationTime = preparationTime;
    this.difficulty = difficulty;
    this.ingredients = ingredients;
    this.ingredientsPortions = ingredientsPortions;
    this.ingredientsPortionsDecrement = ingredientsPortionsDecrement;
    this.ingredientsPortionsIncrement = ingredientsPortionsIncrement;
    this.ingredientsTable = ingredientsTable;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout cannot be inflated without a parent, so a null parent fails here with the
    // argument's name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the merged children to parent and returns parent, so the
    // result is ignored and parent itself is bound.
    inflater.inflate(R.layout.recipe_details, parent);
    return bind(parent);
  }

  /**
   * Accepts any view that already contains these children. Lookups search its whole subtree, so if
   * other children also carry one of these ids, the first match in child order is used.
   */
  @NonNull
  public static RecipeDetailsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error below can name the one that was absent.
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.preparation_time;
      TextView preparationTime = ViewBindings.findChildViewById(rootView, id);
      if (preparationTime == null) {
        break missingId;
      }

      id = R.id.difficulty;
      TextView difficulty = ViewBindings.findChildViewById(rootView, id);
      if (difficulty == null) {
        break missingId;
      }

      id = R.id.ingredients;
      View ingredients = ViewBindings.findChildViewById(rootView, id);
      if (ingredients == null) {
        break missingId;
      }

      id = R.id.ingredients_portions;
      TextView ingredientsPortions = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsPortions == null) {
        break missingId;
      }

      id = R.id.ingredients_portions_decrement;
      View ingredientsPortionsDecrement = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsPortionsDecrement == null) {
        break missingId;
      }

      id = R.id.ingredients_portions_increment;
      View ingredientsPortionsIncrement = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsPortionsIncrement == null) {
        break missingId;
      }

      id = R.id.ingredients_table;
      ViewGroup ingredientsTable = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsTable == null) {
        break missingId;
      }

      // rootView is stored without a cast, unlike the bindings rooted in a LinearLayout, since any
      // parent type is allowed.
      return new RecipeDetailsBinding(rootView, name, description, preparationTime, difficulty, ingredients, ingredientsPortions, ingredientsPortionsDecrement, ingredientsPortionsIncrement, ingredientsTable);
    }
    // Builds the message from the resource name, for example the name of ingredients_table if that
    // container is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
