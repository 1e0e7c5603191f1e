/*
 * Binds the onboarding screen's view tree to typed fields. The inflate methods build the tree from
 * the fragment_onboarding layout and pass its root to bind, which looks up sixteen required views
 * in a fixed order and constructs the binding only if every one is found. Both page containers,
 * pageWelcome and pageProfile, are required in the same tree, so a layout that lacked either one
 * would fail in bind even if only one page were meant to show. Fields are final and assigned once
 * in the private constructor.
 */
package com.obvovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obvovik.app.R;

public final class FragmentOnboardingBinding implements ViewBinding {
  /**
   * Top of the inflated tree; exposed through getRoot rather than as a public field.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Eleven MaterialButton fields follow; callers read them directly, for instance to attach click
   * listeners, and each is guaranteed non-null by bind.
   */
  @NonNull
  public final MaterialButton btnClearDate;

  @NonNull
  public final MaterialButton btnCycleMinus;

  @NonNull
  public final MaterialButton btnCyclePlus;

  @NonNull
  public final MaterialButton btnCycleUnsure;

  @NonNull
  public final MaterialButton btnDone;

  @NonNull
  public final MaterialButton btnPeriodMinus;

  @NonNull
  public final MaterialButton btnPeriodPlus;

  @NonNull
  public final MaterialButton btnPeriodUnsure;

  @NonNull
  public final MaterialButton btnPickDate;

  @NonNull
  public final MaterialButton btnSkip;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final TextView cycleValue;

  @NonNull
  public final TextView oldDateHint;

  /**
   * The two page containers are separate LinearLayouts in one tree; switching pages means changing
   * their visibility on this single binding.
   */
  @NonNull
  public final LinearLayout pageProfile;

  @NonNull
  public final LinearLayout pageWelcome;

  @NonNull
  public final TextView periodValue;

  /**
   * Private, so every instance comes from bind, which supplies a found view for each of the
   * sixteen parameters.
   */
  private FragmentOnboardingBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnClearDate, @NonNull MaterialButton btnCycleMinus,
      @NonNull MaterialButton btnCyclePlus, @NonNull MaterialButton btnCycleUnsure,
      @NonNull MaterialButton btnDone, @NonNull MaterialButton btnPeriodMinus,
      @NonNull MaterialButton btnPeriodPlus, @NonNull MaterialButton btnPeriodUnsure,
      @NonNull MaterialButton btnPickDate, @NonNull MaterialButton btnSkip,
      @NonNull MaterialButton btnStart, @NonNull TextView cycleValue,
      @NonNull TextView oldDateHint, @NonNull LinearLayout pageProfile,
      @NonNull LinearLayout pageWelcome, @NonNull TextView periodValue) {
    this.rootView = rootView;
    this.btnClearDate = btnClearDate;
    this.btnCycleMinus = btnCycleMinus;
    this.btnCyclePlus = btnCyclePlus;
    this.btnCycleUnsure = btnCycleUnsure;
    this.btnDone = btnDone;
    this.btnPeriodMinus = btnPeriodMinus;
    this.btnPeriodPlus = btnPeriodPlus;
    this.btnPeriodUnsure = btnPeriodUnsure;
    this.btnPickDate = btnPickDate;
    this.btnSkip = btnSkip;
    this.btnStart = btnStart;
    this.cycleValue = cycleValue;
    this.oldDateHint = oldDateHint;
    this.pageProfile = pageProfile;
    this.pageWelcome = pageWelcome;
    this.periodValue = periodValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that inflate returns the layout root itself, which bind needs. The parent
    // still lets the root's layout attributes be resolved against that container.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; breaks out with the id of the first missing one.
    int id;
    // Each lookup that returns null breaks out with id still naming the wanted view. For example,
    // if page_welcome were missing, the first fourteen views would be found and the error would
    // report page_welcome, the fifteenth id tried. Only the first missing id is ever reported.
    missingId: {
      id = R.id.btn_clear_date;
      MaterialButton btnClearDate = ViewBindings.findChildViewById(rootView, id);
      if (btnClearDate == null) {
        break missingId;
      }

      id = R.id.btn_cycle_minus;
      MaterialButton btnCycleMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnCycleMinus == null) {
        break missingId;
      }

      id = R.id.btn_cycle_plus;
      MaterialButton btnCyclePlus = ViewBindings.findChildViewById(rootView, id);
      if (btnCyclePlus == null) {
        break missingId;
      }

      id = R.id.btn_cycle_unsure;
      MaterialButton btnCycleUnsure = ViewBindings.findChildViewById(rootView, id);
      if (btnCycleUnsure == null) {
        break missingId;
      }

      id = R.id.btn_done;
      MaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_period_minus;
      MaterialButton btnPeriodMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnPeriodMinus == null) {
        break missingId;
      }

      id = R.id.btn_period_plus;
      MaterialButton btnPeriodPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPeriodPlus == null) {
        break missingId;
      }

      id = R.id.btn_period_unsure;
      MaterialButton btnPeriodUnsure = ViewBindings.findChildViewById(rootView, id);
      if (btnPeriodUnsure == null) {
        break missingId;
      }

      id = R.id.btn_pick_date;
      MaterialButton btnPickDate = ViewBindings.findChildViewById(rootView, id);
      if (btnPickDate == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      MaterialButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btn_start;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.cycle_value;
      TextView cycleValue = ViewBindings.findChildViewById(rootView, id);
      if (cycleValue == null) {
        break missingId;
      }

      id = R.id.old_date_hint;
      TextView oldDateHint = ViewBindings.findChildViewById(rootView, id);
      if (oldDateHint == null) {
        break missingId;
      }

      id = R.id.page_profile;
      LinearLayout pageProfile = ViewBindings.findChildViewById(rootView, id);
      if (pageProfile == null) {
        break missingId;
      }

      id = R.id.page_welcome;
      LinearLayout pageWelcome = ViewBindings.findChildViewById(rootView, id);
      if (pageWelcome == null) {
        break missingId;
      }

      id = R.id.period_value;
      TextView periodValue = ViewBindings.findChildViewById(rootView, id);
      if (periodValue == null) {
        break missingId;
      }

      // Reached only when all sixteen views were found; the cast throws ClassCastException if the
      // root is not a ScrollView.
      return new FragmentOnboardingBinding((ScrollView) rootView, btnClearDate, btnCycleMinus,
          btnCyclePlus, btnCycleUnsure, btnDone, btnPeriodMinus, btnPeriodPlus, btnPeriodUnsure,
          btnPickDate, btnSkip, btnStart, cycleValue, oldDateHint, pageProfile, pageWelcome,
          periodValue);
    }
    // getResourceName maps the failing numeric id to its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
