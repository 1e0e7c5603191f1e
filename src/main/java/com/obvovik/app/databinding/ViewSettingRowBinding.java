/*
 * Binds the view_setting_row layout, a LinearLayout holding a chevron image, a summary, a title
 * and a switch. inflate builds the row and passes it to bind, or an existing row root goes
 * straight to bind. bind requires all four children, so a row layout lacking any one of them fails
 * when it is bound rather than later.
 */
package com.obvovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.obvovik.app.R;

public final class ViewSettingRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  /**
   * A SwitchMaterial; the layout must declare that class under toggle, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final SwitchMaterial toggle;

  /**
   * Private, so bind, after its null checks, is the only source of instances.
   */
  private ViewSettingRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView chevron,
      @NonNull TextView summary, @NonNull TextView title, @NonNull SwitchMaterial toggle) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.summary = summary;
    this.title = title;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the row root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the explicit addView below keeps root the row's own
    // LinearLayout.
    View root = inflater.inflate(R.layout.view_setting_row, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error below.
    int id;
    missingId: {
      // Checked in the order chevron, summary, title, toggle. When summary and toggle are both
      // missing, the message names summary.
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchMaterial toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // Reached only when all four lookups return views; the cast fails if the root is not a
      // LinearLayout.
      return new ViewSettingRowBinding((LinearLayout) rootView, chevron, summary, title, toggle);
    }
    // Resolves the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
