/*
 * Binds the app-lock layout: a ScrollView holding three LinearLayout sections, their titles, texts
 * and buttons, and a nested pin pad with its own binding. inflate loads the layout and passes the
 * root to bind. bind looks up fourteen children, in alphabetical order of ID, and turns the pad
 * view into a ViewPinPadBinding. The first lookup that returns null stops binding and raises a
 * NullPointerException naming that ID. On success every field is final and non-null.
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

public final class FragmentAppLockBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView bioTitle;

  @NonNull
  public final MaterialButton btnBioEnable;

  @NonNull
  public final MaterialButton btnBioSkip;

  @NonNull
  public final MaterialButton btnRiskBackup;

  @NonNull
  public final MaterialButton btnRiskCancel;

  @NonNull
  public final MaterialButton btnRiskContinue;

  /**
   * A binding object rather than a view. It is built by ViewPinPadBinding.bind from the view found
   * under R.id.pad, so the pad's own children are reached through its fields.
   */
  @NonNull
  public final ViewPinPadBinding pad;

  /**
   * The three LinearLayout fields below are separate sections of the one ScrollView root. Nothing
   * in this class shows or hides them.
   */
  @NonNull
  public final LinearLayout pageBio;

  @NonNull
  public final LinearLayout pagePin;

  @NonNull
  public final LinearLayout pageRisk;

  @NonNull
  public final TextView pinError;

  @NonNull
  public final TextView pinTitle;

  @NonNull
  public final TextView riskBody;

  @NonNull
  public final TextView riskTitle;

  private FragmentAppLockBinding(@NonNull ScrollView rootView, @NonNull TextView bioTitle,
      @NonNull MaterialButton btnBioEnable, @NonNull MaterialButton btnBioSkip,
      @NonNull MaterialButton btnRiskBackup, @NonNull MaterialButton btnRiskCancel,
      @NonNull MaterialButton btnRiskContinue, @NonNull ViewPinPadBinding pad,
      @NonNull LinearLayout pageBio, @NonNull LinearLayout pagePin, @NonNull LinearLayout pageRisk,
      @NonNull TextView pinError, @NonNull TextView pinTitle, @NonNull TextView riskBody,
      @NonNull TextView riskTitle) {
    this.rootView = rootView;
    this.bioTitle = bioTitle;
    this.btnBioEnable = btnBioEnable;
    this.btnBioSkip = btnBioSkip;
    this.btnRiskBackup = btnRiskBackup;
    this.btnRiskCancel = btnRiskCancel;
    this.btnRiskContinue = btnRiskContinue;
    this.pad = pad;
    this.pageBio = pageBio;
    this.pagePin = pagePin;
    this.pageRisk = pageRisk;
    this.pinError = pinError;
    this.pinTitle = pinTitle;
    this.riskBody = riskBody;
    this.riskTitle = riskTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the result is the layout's ScrollView root and not the
    // parent. Attaching is done by hand afterwards and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_app_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppLockBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view so the error below can name its ID.
    int id;
    missingId: {
      id = R.id.bio_title;
      TextView bioTitle = ViewBindings.findChildViewById(rootView, id);
      if (bioTitle == null) {
        break missingId;
      }

      id = R.id.btn_bio_enable;
      MaterialButton btnBioEnable = ViewBindings.findChildViewById(rootView, id);
      if (btnBioEnable == null) {
        break missingId;
      }

      id = R.id.btn_bio_skip;
      MaterialButton btnBioSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnBioSkip == null) {
        break missingId;
      }

      id = R.id.btn_risk_backup;
      MaterialButton btnRiskBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnRiskBackup == null) {
        break missingId;
      }

      id = R.id.btn_risk_cancel;
      MaterialButton btnRiskCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnRiskCancel == null) {
        break missingId;
      }

      id = R.id.btn_risk_continue;
      MaterialButton btnRiskContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnRiskContinue == null) {
        break missingId;
      }

      // The pad is found as a plain View, checked for null like the others, and then bound as a
      // whole.
      id = R.id.pad;
      View pad = ViewBindings.findChildViewById(rootView, id);
      if (pad == null) {
        break missingId;
      }
      // Binding the pad is delegated to ViewPinPadBinding.bind. This method continues only after
      // that call returns, so the missingId block below covers only the lookups made in this
      // method.
      ViewPinPadBinding binding_pad = ViewPinPadBinding.bind(pad);

      id = R.id.page_bio;
      LinearLayout pageBio = ViewBindings.findChildViewById(rootView, id);
      if (pageBio == null) {
        break missingId;
      }

      id = R.id.page_pin;
      LinearLayout pagePin = ViewBindings.findChildViewById(rootView, id);
      if (pagePin == null) {
        break missingId;
      }

      id = R.id.page_risk;
      LinearLayout pageRisk = ViewBindings.findChildViewById(rootView, id);
      if (pageRisk == null) {
        break missingId;
      }

      id = R.id.pin_error;
      TextView pinError = ViewBindings.findChildViewById(rootView, id);
      if (pinError == null) {
        break missingId;
      }

      id = R.id.pin_title;
      TextView pinTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinTitle == null) {
        break missingId;
      }

      id = R.id.risk_body;
      TextView riskBody = ViewBindings.findChildViewById(rootView, id);
      if (riskBody == null) {
        break missingId;
      }

      id = R.id.risk_title;
      TextView riskTitle = ViewBindings.findChildViewById(rootView, id);
      if (riskTitle == null) {
        break missingId;
      }

      // binding_pad, not the raw pad view, goes into the constructor. The ScrollView cast throws
      // ClassCastException if the layout root is another type.
      return new FragmentAppLockBinding((ScrollView) rootView, bioTitle, btnBioEnable, btnBioSkip,
          btnRiskBackup, btnRiskCancel, btnRiskContinue, binding_pad, pageBio, pagePin, pageRisk,
          pinError, pinTitle, riskBody, riskTitle);
    }
    // id holds the ID that was set just before the failing lookup. For example, a layout without
    // page_risk stops here with R.id.page_risk, and the four lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
