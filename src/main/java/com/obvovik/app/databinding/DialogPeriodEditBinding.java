/*
 * Exposes three buttons and an error text of a dialog layout as typed fields. inflate loads the
 * layout and passes its root to bind. bind checks the clear, end, error and start views in that
 * order and stops at the first one that is missing, throwing a NullPointerException with that
 * view's resource name. Otherwise it builds a binding with final fields, whose getRoot is the
 * LinearLayout root.
 */
package com.obvovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obvovik.app.R;

public final class DialogPeriodEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton clearButton;

  @NonNull
  public final MaterialButton endButton;

  @NonNull
  public final TextView error;

  @NonNull
  public final MaterialButton startButton;

  private DialogPeriodEditBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton clearButton, @NonNull MaterialButton endButton,
      @NonNull TextView error, @NonNull MaterialButton startButton) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.endButton = endButton;
    this.error = error;
    this.startButton = startButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPeriodEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPeriodEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root and not the parent. A true
    // attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.dialog_period_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPeriodEditBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so the error below can name its ID.
    int id;
    missingId: {
      id = R.id.clear_button;
      MaterialButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.end_button;
      MaterialButton endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      // The error text is required like the buttons, so a layout without it cannot be bound even
      // if nothing ever shows an error.
      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.start_button;
      MaterialButton startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout root is another type.
      // Before it runs, all four lookups must have returned non-null views.
      return new DialogPeriodEditBinding((LinearLayout) rootView, clearButton, endButton, error,
          startButton);
    }
    // id keeps the last ID assigned before the break. For example, if end_button is missing, id is
    // R.id.end_button and start_button is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
