/*
 * Gives typed access to the question text and the Spinner of a survey row whose root is a
 * LinearLayout. inflate builds the row, optionally adds it to a parent, and passes the row's root
 * to bind. bind finds each child by ID in a fixed order and throws a NullPointerException naming
 * the first one absent.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of R.layout.menu_basket_survey_multiselect: a survey question and its choices.
 */
public final class MenuBasketSurveyMultiselectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner spinnerInput;

  @NonNull
  public final TextView text;

  private MenuBasketSurveyMultiselectBinding(@NonNull LinearLayout rootView, @NonNull Spinner spinnerInput, @NonNull TextView text) {
    this.rootView = rootView;
    this.spinnerInput = spinnerInput;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBasketSurveyMultiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater give the root the parent's
    // layout params without adding it; a non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_basket_survey_multiselect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuBasketSurveyMultiselectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.spinner_input;
      Spinner spinnerInput = ViewBindings.findChildViewById(rootView, id);
      if (spinnerInput == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if rootView is not a LinearLayout.
      return new MenuBasketSurveyMultiselectBinding((LinearLayout) rootView, spinnerInput, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
