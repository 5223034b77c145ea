/*
 * Gives typed access to the question text and the EditText answer field of a survey row rooted in
 * a LinearLayout. inflate creates the row detached, adds it to the parent only on request, and
 * binds it. bind checks text before text_input and stops at the first ID it cannot find, throwing
 * a NullPointerException with that ID's resource name.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of R.layout.menu_basket_survey_text: a survey question and its text answer.
 */
public final class MenuBasketSurveyTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final EditText textInput;

  private MenuBasketSurveyTextBinding(@NonNull LinearLayout rootView, @NonNull TextView text, @NonNull EditText textInput) {
    this.rootView = rootView;
    this.text = text;
    this.textInput = textInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBasketSurveyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards leaves attachment to the caller; with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.menu_basket_survey_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuBasketSurveyTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text_input;
      EditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      return new MenuBasketSurveyTextBinding((LinearLayout) rootView, text, textInput);
    }
    // Reached only through a break, when id still holds the lookup that failed: if text is present
    // but text_input is not, the name of text_input is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
