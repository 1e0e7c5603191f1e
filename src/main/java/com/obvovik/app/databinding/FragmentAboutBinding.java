/*
 * Binds a ScrollView layout with three text views to typed fields. inflate loads the layout and
 * passes the root to bind. bind looks up the data_note, disclaimer and version children in that
 * order and builds the binding only if all three exist. The first one missing ends binding with a
 * NullPointerException that carries its resource name.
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

import com.obvovik.app.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView dataNote;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final TextView version;

  private FragmentAboutBinding(@NonNull ScrollView rootView, @NonNull TextView dataNote,
      @NonNull TextView disclaimer, @NonNull TextView version) {
    this.rootView = rootView;
    this.dataNote = dataNote;
    this.disclaimer = disclaimer;
    this.version = version;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the ScrollView root itself, which is
    // what bind casts below. Attaching is done only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so the error below can name its ID.
    int id;
    missingId: {
      id = R.id.data_note;
      TextView dataNote = ViewBindings.findChildViewById(rootView, id);
      if (dataNote == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so a layout with another root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new FragmentAboutBinding((ScrollView) rootView, dataNote, disclaimer, version);
    }
    // Control comes here only through a break, with id set to the lookup that failed.
    // getResourceName turns that number into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
