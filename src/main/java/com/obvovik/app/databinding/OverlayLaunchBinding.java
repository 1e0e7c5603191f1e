/*
 * Gives typed access to the two children of the overlay_launch layout: a LinearLayout container
 * and an ImageView, inside a FrameLayout root. Both inflate methods end in bind, which requires
 * both children and otherwise throws naming the missing id.
 */
package com.obvovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovik.app.R;

public final class OverlayLaunchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout launchBrand;

  @NonNull
  public final ImageView launchImage;

  private OverlayLaunchBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout launchBrand,
      @NonNull ImageView launchImage) {
    this.rootView = rootView;
    this.launchBrand = launchBrand;
    this.launchImage = launchImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayLaunchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverlayLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done separately, so bind always receives
    // the inflated FrameLayout itself.
    View root = inflater.inflate(R.layout.overlay_launch, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverlayLaunchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error below.
    int id;
    // launch_brand is checked before launch_image, so when both are absent the message names
    // launch_brand.
    missingId: {
      id = R.id.launch_brand;
      LinearLayout launchBrand = ViewBindings.findChildViewById(rootView, id);
      if (launchBrand == null) {
        break missingId;
      }

      id = R.id.launch_image;
      ImageView launchImage = ViewBindings.findChildViewById(rootView, id);
      if (launchImage == null) {
        break missingId;
      }

      // Fails with ClassCastException if the supplied root is not a FrameLayout, even when both
      // children were found.
      return new OverlayLaunchBinding((FrameLayout) rootView, launchBrand, launchImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
