/*
 * Binds the main activity layout to typed fields, one per required view. inflate loads the layout
 * and hands its root to bind. bind looks up each required child by ID and either builds the
 * binding or throws a NullPointerException naming the first ID it could not find. The root must be
 * a CoordinatorLayout, and that one object fills both getRoot and the coordinator field. The
 * private constructor sets every field once, so a binding keeps pointing at the same views for its
 * whole life.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obvovik.app.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout activityContent;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout appearanceBackground;

  @NonNull
  public final BottomNavigationView bottomNav;

  /**
   * Not found by ID: bind fills this with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final ImageView themeBackground;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout activityContent, @NonNull AppBarLayout appBar,
      @NonNull FrameLayout appearanceBackground, @NonNull BottomNavigationView bottomNav,
      @NonNull CoordinatorLayout coordinator, @NonNull FragmentContainerView navHostFragment,
      @NonNull ImageView themeBackground, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityContent = activityContent;
    this.appBar = appBar;
    this.appearanceBackground = appearanceBackground;
    this.bottomNav = bottomNav;
    this.coordinator = coordinator;
    this.navHostFragment = navHostFragment;
    this.themeBackground = themeBackground;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent. The inflated views get no parent layout parameters, and the
    // result stays detached until the caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root rather than the
    // parent, and bind gets the view it expects. Attaching happens by hand below. Passing
    // attachToParent as true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so the error below can name its ID.
    int id;
    missingId: {
      id = R.id.activity_content;
      LinearLayout activityContent = ViewBindings.findChildViewById(rootView, id);
      if (activityContent == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.appearance_background;
      FrameLayout appearanceBackground = ViewBindings.findChildViewById(rootView, id);
      if (appearanceBackground == null) {
        break missingId;
      }

      id = R.id.bottom_nav;
      BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      // The root stands in for the coordinator without a lookup. The cast throws
      // ClassCastException if the layout root has another type. It runs only after the first four
      // lookups succeed, so a missing view among those is reported first.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.theme_background;
      ImageView themeBackground = ViewBindings.findChildViewById(rootView, id);
      if (themeBackground == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMainBinding((CoordinatorLayout) rootView, activityContent, appBar,
          appearanceBackground, bottomNav, coordinator, navHostFragment, themeBackground, toolbar);
    }
    // id still holds the last ID tried, which is the one whose lookup returned null.
    // getResourceName turns it into its full name, such as com.obvovik.app:id/toolbar, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
