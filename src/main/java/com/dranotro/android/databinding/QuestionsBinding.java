/*
 * Binds the two children of a questions layout: a LinearLayout container and a Button. inflate
 * creates the layout with no parent and passes it to bind. bind resolves the ids in order and
 * throws a NullPointerException naming the first id it cannot find.
 */
package com.dranotro.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranotro.android.R;

/**
 * Binds the views of R.layout.questions: the questions to answer and the send button.
 */
public final class QuestionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout questions;

  @NonNull
  public final Button send;

  private QuestionsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout questions, @NonNull Button send) {
    this.rootView = rootView;
    this.questions = questions;
    this.send = send;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, nothing is attached and the root gets no layout params from a parent.
    // The caller must add getRoot to a container itself.
    return bind(inflater.inflate(R.layout.questions, null, false));
  }

  @NonNull
  public static QuestionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides what gets reported. A layout lacking both views reports
      // questions, not send.
      id = R.id.questions;
      LinearLayout questions = ViewBindings.findChildViewById(rootView, id);
      if (questions == null) {
        break missingId;
      }

      id = R.id.send;
      Button send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout fails only after both
      // children are found.
      return new QuestionsBinding((LinearLayout) rootView, questions, send);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
