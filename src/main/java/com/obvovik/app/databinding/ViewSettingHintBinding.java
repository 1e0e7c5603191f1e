/*
 * Binds the view_setting_hint layout, a LinearLayout holding a text and an action button. inflate
 * builds the tree, and bind looks up hint_action and then hint_text by id; it returns a binding
 * only if both exist and otherwise throws, naming the first absent id.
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

public final class ViewSettingHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A MaterialButton; a view of another class under hint_action fails in bind with
   * ClassCastException.
   */
  @NonNull
  public final MaterialButton hintAction;

  @NonNull
  public final TextView hintText;

  private ViewSettingHintBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton hintAction, @NonNull TextView hintText) {
    this.rootView = rootView;
    this.hintAction = hintAction;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching happens below, so the inflated LinearLayout
    // is what gets bound.
    View root = inflater.inflate(R.layout.view_setting_hint, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingHintBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error below.
    int id;
    missingId: {
      // hint_action is checked first, so when both children are absent the message names
      // hint_action.
      id = R.id.hint_action;
      MaterialButton hintAction = ViewBindings.findChildViewById(rootView, id);
      if (hintAction == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new ViewSettingHintBinding((LinearLayout) rootView, hintAction, hintText);
    }
    // Builds the full resource name from the failed id, so the message shows a readable name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
