/*
 * Binds the sheet_day layout, a ScrollView with five MaterialButtons and five TextViews, to public
 * final fields. The views come either from inflating the layout with inflate or from passing an
 * existing root to bind, and both paths run the same ordered id lookups. bind returns a binding
 * only when all ten views are present and throws on the first absent one. Code that holds a
 * SheetDayBinding can therefore use every field without null checks.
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

public final class SheetDayBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnEdit;

  @NonNull
  public final MaterialButton btnEnd;

  @NonNull
  public final MaterialButton btnRecord;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final TextView sheetDisclaimer;

  @NonNull
  public final TextView sheetNote;

  @NonNull
  public final TextView sheetSummary;

  @NonNull
  public final TextView sheetTags;

  @NonNull
  public final TextView sheetTitle;

  /**
   * Private, so all ten views it receives have already passed bind's null checks. Its argument
   * order must match the call in bind, because the five buttons share one type and a swap would
   * not be caught.
   */
  private SheetDayBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnDelete,
      @NonNull MaterialButton btnEdit, @NonNull MaterialButton btnEnd,
      @NonNull MaterialButton btnRecord, @NonNull MaterialButton btnStart,
      @NonNull TextView sheetDisclaimer, @NonNull TextView sheetNote, @NonNull TextView sheetSummary,
      @NonNull TextView sheetTags, @NonNull TextView sheetTitle) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnEnd = btnEnd;
    this.btnRecord = btnRecord;
    this.btnStart = btnStart;
    this.sheetDisclaimer = sheetDisclaimer;
    this.sheetNote = sheetNote;
    this.sheetSummary = sheetSummary;
    this.sheetTags = sheetTags;
    this.sheetTitle = sheetTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the root it returns is the sheet's ScrollView, which
    // bind expects.
    View root = inflater.inflate(R.layout.sheet_day, parent, false);
    // Requires a non-null parent whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetDayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error below.
    int id;
    // The buttons are checked before the text views. A layout missing both btn_end and sheet_title
    // therefore reports btn_end, because it is checked third and sheet_title tenth.
    missingId: {
      id = R.id.btn_delete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      MaterialButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_end;
      MaterialButton btnEnd = ViewBindings.findChildViewById(rootView, id);
      if (btnEnd == null) {
        break missingId;
      }

      id = R.id.btn_record;
      MaterialButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_start;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.sheet_disclaimer;
      // A view found under this id that is not a TextView fails at this assignment with
      // ClassCastException, not at the null check.
      TextView sheetDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (sheetDisclaimer == null) {
        break missingId;
      }

      id = R.id.sheet_note;
      TextView sheetNote = ViewBindings.findChildViewById(rootView, id);
      if (sheetNote == null) {
        break missingId;
      }

      id = R.id.sheet_summary;
      TextView sheetSummary = ViewBindings.findChildViewById(rootView, id);
      if (sheetSummary == null) {
        break missingId;
      }

      id = R.id.sheet_tags;
      TextView sheetTags = ViewBindings.findChildViewById(rootView, id);
      if (sheetTags == null) {
        break missingId;
      }

      id = R.id.sheet_title;
      TextView sheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast throws ClassCastException if the root
      // is not a ScrollView.
      return new SheetDayBinding((ScrollView) rootView, btnDelete, btnEdit, btnEnd, btnRecord,
          btnStart, sheetDisclaimer, sheetNote, sheetSummary, sheetTags, sheetTitle);
    }
    // Converts the id of the failed lookup into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time, so a mismatch between the layout and these fields shows up as soon as
    // the sheet is built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
