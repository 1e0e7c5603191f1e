/*
 * Binds a FrameLayout layout that holds export and import buttons, an info text, a reminder text
 * and a progress overlay with its own text. inflate loads the layout and passes the root to bind.
 * bind requires all six children in a fixed order and throws a NullPointerException naming the
 * first one it does not find. Otherwise it returns a binding whose fields are final and never
 * null.
 */
package com.obvovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obvovik.app.R;

public final class FragmentBackupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Export is an AppCompatButton while import is a MaterialButton. Each field type must match the
   * view class in the layout, because the lookup result is cast to the variable's type and a
   * mismatch throws ClassCastException in bind.
   */
  @NonNull
  public final AppCompatButton btnExport;

  @NonNull
  public final MaterialButton btnImport;

  @NonNull
  public final TextView infoText;

  /**
   * A second FrameLayout, separate from the root that getRoot returns. progressText is looked up
   * on its own and is not reached through this field.
   */
  @NonNull
  public final FrameLayout progressOverlay;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView reminder;

  private FragmentBackupBinding(@NonNull FrameLayout rootView, @NonNull AppCompatButton btnExport,
      @NonNull MaterialButton btnImport, @NonNull TextView infoText,
      @NonNull FrameLayout progressOverlay, @NonNull TextView progressText,
      @NonNull TextView reminder) {
    this.rootView = rootView;
    this.btnExport = btnExport;
    this.btnImport = btnImport;
    this.infoText = infoText;
    this.progressOverlay = progressOverlay;
    this.progressText = progressText;
    this.reminder = reminder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root FrameLayout, which bind casts.
    // addView below attaches it only when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackupBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so the error below can name its ID.
    int id;
    missingId: {
      id = R.id.btn_export;
      AppCompatButton btnExport = ViewBindings.findChildViewById(rootView, id);
      if (btnExport == null) {
        break missingId;
      }

      id = R.id.btn_import;
      MaterialButton btnImport = ViewBindings.findChildViewById(rootView, id);
      if (btnImport == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The overlay is found inside the root by ID, so it is a child view and not the root, even
      // though both are FrameLayouts.
      id = R.id.progress_overlay;
      FrameLayout progressOverlay = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlay == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.reminder;
      TextView reminder = ViewBindings.findChildViewById(rootView, id);
      if (reminder == null) {
        break missingId;
      }

      // The root cast to FrameLayout throws ClassCastException for any other root type. It runs
      // only after all six lookups have returned views.
      return new FragmentBackupBinding((FrameLayout) rootView, btnExport, btnImport, infoText,
          progressOverlay, progressText, reminder);
    }
    // Reached only by a break, so id names the failed lookup. For example, a layout without
    // reminder stops here with R.id.reminder after the other five were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
