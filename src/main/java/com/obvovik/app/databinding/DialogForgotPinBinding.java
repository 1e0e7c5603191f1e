/*
 * Gives typed access to the body text and the text input of a dialog layout whose root is a
 * LinearLayout. inflate builds the view tree and passes its root to bind. bind needs both
 * children: it returns a binding holding them, or it throws a NullPointerException naming the
 * first one it cannot find.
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

import com.google.android.material.textfield.TextInputEditText;
import com.obvovik.app.R;

public final class DialogForgotPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView forgotBody;

  @NonNull
  public final TextInputEditText forgotInput;

  private DialogForgotPinBinding(@NonNull LinearLayout rootView, @NonNull TextView forgotBody,
      @NonNull TextInputEditText forgotInput) {
    this.rootView = rootView;
    this.forgotBody = forgotBody;
    this.forgotInput = forgotInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogForgotPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogForgotPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout root, not the parent.
    // Attaching, if asked for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_forgot_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogForgotPinBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so the error below can name its ID.
    int id;
    missingId: {
      id = R.id.forgot_body;
      TextView forgotBody = ViewBindings.findChildViewById(rootView, id);
      if (forgotBody == null) {
        break missingId;
      }

      id = R.id.forgot_input;
      TextInputEditText forgotInput = ViewBindings.findChildViewById(rootView, id);
      if (forgotInput == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise. It runs only once both lookups have succeeded.
      return new DialogForgotPinBinding((LinearLayout) rootView, forgotBody, forgotInput);
    }
    // Reached only by a break, so id is the ID whose lookup came back null, and its resource name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
