/*
 * Binds the view_pin_pad layout: a LinearLayout root holding a dots container, a keys container
 * and a delete key. The pad can be inflated on its own or bound to a pad view already inside
 * another layout, as FragmentUnlockBinding does for its pad. Either way, bind needs all three
 * children and throws, naming the first one missing.
 */
package com.obvovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obvovik.app.R;

public final class ViewPinPadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dots;

  @NonNull
  public final MaterialButton keyDelete;

  @NonNull
  public final LinearLayout keys;

  private ViewPinPadBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dots,
      @NonNull MaterialButton keyDelete, @NonNull LinearLayout keys) {
    this.rootView = rootView;
    this.dots = dots;
    this.keyDelete = keyDelete;
    this.keys = keys;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPinPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPinPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so bind receives the pad's own LinearLayout rather
    // than the parent.
    View root = inflater.inflate(R.layout.view_pin_pad, parent, false);
    // A true attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPinPadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error below.
    int id;
    // The order is dots, key_delete, keys. When called from FragmentUnlockBinding, a miss here
    // surfaces as that screen's bind failing with the pad child's id.
    missingId: {
      id = R.id.dots;
      LinearLayout dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.key_delete;
      MaterialButton keyDelete = ViewBindings.findChildViewById(rootView, id);
      if (keyDelete == null) {
        break missingId;
      }

      id = R.id.keys;
      LinearLayout keys = ViewBindings.findChildViewById(rootView, id);
      if (keys == null) {
        break missingId;
      }

      // The cast requires the bound root itself to be a LinearLayout, not merely to contain one.
      return new ViewPinPadBinding((LinearLayout) rootView, dots, keyDelete, keys);
    }
    // id holds the last value assigned before the break, which is the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
