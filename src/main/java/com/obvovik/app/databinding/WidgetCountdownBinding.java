/*
 * Binds the widget_countdown layout to typed fields. inflate expands the layout and hands its root
 * to bind. bind looks up the two required text views by ID and wraps them, with the root, in an
 * immutable holder. If a child view is missing, bind throws rather than returning a partial
 * binding.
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

import com.obvovik.app.R;

public final class WidgetCountdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView widgetBig;

  @NonNull
  public final TextView widgetLine;

  @NonNull
  public final LinearLayout widgetRoot;

  private WidgetCountdownBinding(@NonNull LinearLayout rootView, @NonNull TextView widgetBig,
      @NonNull TextView widgetLine, @NonNull LinearLayout widgetRoot) {
    this.rootView = rootView;
    this.widgetBig = widgetBig;
    this.widgetLine = widgetLine;
    this.widgetRoot = widgetRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view afterwards, so the returned root is the
    // inflated layout rather than the parent; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.widget_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCountdownBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before checking, so breaking out of this block leaves id
    // naming the first view not found.
    missingId: {
      id = R.id.widget_big;
      TextView widgetBig = ViewBindings.findChildViewById(rootView, id);
      if (widgetBig == null) {
        break missingId;
      }

      id = R.id.widget_line;
      TextView widgetLine = ViewBindings.findChildViewById(rootView, id);
      if (widgetLine == null) {
        break missingId;
      }

      // The root doubles as widgetRoot, so the layout's top element must be a LinearLayout or the
      // cast throws ClassCastException.
      LinearLayout widgetRoot = (LinearLayout) rootView;

      return new WidgetCountdownBinding((LinearLayout) rootView, widgetBig, widgetLine, widgetRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
