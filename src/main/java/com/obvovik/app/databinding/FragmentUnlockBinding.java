/*
 * Binds the fragment_unlock layout, rooted in a ScrollView, to typed fields, one of which is a
 * nested pin pad binding. inflate builds the tree and hands it to bind. bind finds each child by
 * id in turn; for the pad it first finds the included view and then delegates to
 * ViewPinPadBinding.bind on it. A miss at any step stops the process with an exception that names
 * the absent id.
 */
package com.obvovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obvovik.app.R;

public final class FragmentUnlockBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final MaterialButton btnBiometric;

  @NonNull
  public final MaterialButton btnForgot;

  @NonNull
  public final TextView error;

  /**
   * Holds a whole binding rather than a view, so the pad's own children are reached through it, as
   * in pad.dots or pad.keyDelete.
   */
  @NonNull
  public final ViewPinPadBinding pad;

  @NonNull
  public final TextView prompt;

  private FragmentUnlockBinding(@NonNull ScrollView rootView, @NonNull TextView appTitle,
      @NonNull MaterialButton btnBiometric, @NonNull MaterialButton btnForgot,
      @NonNull TextView error, @NonNull ViewPinPadBinding pad, @NonNull TextView prompt) {
    this.rootView = rootView;
    this.appTitle = appTitle;
    this.btnBiometric = btnBiometric;
    this.btnForgot = btnForgot;
    this.error = error;
    this.pad = pad;
    this.prompt = prompt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. If attachToParent is true with a null parent,
    // addView below throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnlockBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error below.
    int id;
    // Checks run in the order app_title, btn_biometric, btn_forgot, error, pad, prompt, and the
    // first one missing is the one reported.
    missingId: {
      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.btn_biometric;
      MaterialButton btnBiometric = ViewBindings.findChildViewById(rootView, id);
      if (btnBiometric == null) {
        break missingId;
      }

      id = R.id.btn_forgot;
      MaterialButton btnForgot = ViewBindings.findChildViewById(rootView, id);
      if (btnForgot == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.pad;
      // Looked up as a plain View because only its children need types; the nested binding does
      // that typing.
      View pad = ViewBindings.findChildViewById(rootView, id);
      if (pad == null) {
        break missingId;
      }
      // Throws from inside ViewPinPadBinding if the pad lacks dots, key_delete or keys, naming
      // that child, and does so before prompt is checked. The pad's root must also be a
      // LinearLayout, or that binding's cast fails.
      ViewPinPadBinding binding_pad = ViewPinPadBinding.bind(pad);

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      return new FragmentUnlockBinding((ScrollView) rootView, appTitle, btnBiometric, btnForgot,
          error, binding_pad, prompt);
    }
    // Covers only the misses in this method; a failure inside the pad binding has already thrown
    // from that call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
