package io.dranotro.loading;

import android.content.Context;
import android.view.View;

/**
 * A screen that LoadingHelper loads for: its layout holds the loading views (progress,
 * error_stub) and the content, its views are found through findViewById. The result types are
 * platform types, so implementations declare them nullable or not as they need.
 */
public interface LoadingInterface<T> {
  Context getCtx();

  <V extends View> V findViewById(int viewId);

  /** Runs on a background thread; what it throws shows the error view. */
  T loadInBackground() throws Exception;

  /** True keeps the content hidden, e.g. when the screen closes itself instead. */
  boolean vetoContentInflate(T result);

  void fillContentView(View content, T result);
}
