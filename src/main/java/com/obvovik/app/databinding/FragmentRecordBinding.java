/*
 * Keeps direct references to every view of the fragment_record layout, so callers do not look up
 * views by id again. Both inflate overloads inflate the layout and pass its root to bind; a caller
 * that already has an inflated root can call bind directly. bind looks up each required view in a
 * fixed order and either builds an instance holding all of them or throws, so a constructed
 * binding never has a null field. The layout's top element must be a LinearLayout, because bind
 * casts the root to that type.
 */
package com.obvovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvovik.app.R;

/**
 * Each public field is final and set once by the private constructor, so it points at the same
 * view for the life of the instance.
 */
public final class FragmentRecordBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind supplies it by casting the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnClear;

  @NonNull
  public final MaterialButton btnMore;

  @NonNull
  public final ImageButton btnNextDay;

  @NonNull
  public final ImageButton btnPrevDay;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView flowDesc;

  @NonNull
  public final ChipGroup flowGroup;

  @NonNull
  public final ChipGroup moodGroup;

  @NonNull
  public final TextInputEditText noteInput;

  @NonNull
  public final TextInputLayout noteLayout;

  @NonNull
  public final ScrollView recordScroll;

  @NonNull
  public final TextView spottingHint;

  @NonNull
  public final ChipGroup symptomGroup;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null; the constructor only stores them.
   */
  private FragmentRecordBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnClear,
      @NonNull MaterialButton btnMore, @NonNull ImageButton btnNextDay,
      @NonNull ImageButton btnPrevDay, @NonNull MaterialButton btnSave, @NonNull TextView dateText,
      @NonNull TextView flowDesc, @NonNull ChipGroup flowGroup, @NonNull ChipGroup moodGroup,
      @NonNull TextInputEditText noteInput, @NonNull TextInputLayout noteLayout,
      @NonNull ScrollView recordScroll, @NonNull TextView spottingHint,
      @NonNull ChipGroup symptomGroup) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnMore = btnMore;
    this.btnNextDay = btnNextDay;
    this.btnPrevDay = btnPrevDay;
    this.btnSave = btnSave;
    this.dateText = dateText;
    this.flowDesc = flowDesc;
    this.flowGroup = flowGroup;
    this.moodGroup = moodGroup;
    this.noteInput = noteInput;
    this.noteLayout = noteLayout;
    this.recordScroll = recordScroll;
    this.spottingHint = spottingHint;
    this.symptomGroup = symptomGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * container.
   */
  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, and the root is then added by hand.
   * This way bind always receives the layout's own root rather than the parent that LayoutInflater
   * returns when it attaches. If attachToParent is true, parent must not be null, or addView
   * throws a NullPointerException.
   */
  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent even without attaching lets the inflater build layout params that suit the
    // parent's type.
    View root = inflater.inflate(R.layout.fragment_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first id whose view is not found, so when several are missing only the earliest
   * in this order is reported.
   */
  @NonNull
  public static FragmentRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that failed. For
    // example, if btn_more is absent, id equals R.id.btn_more when control leaves the block, and
    // the exception names that resource.
    missingId: {
      id = R.id.btn_clear;
      MaterialButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_more;
      MaterialButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_next_day;
      ImageButton btnNextDay = ViewBindings.findChildViewById(rootView, id);
      if (btnNextDay == null) {
        break missingId;
      }

      id = R.id.btn_prev_day;
      ImageButton btnPrevDay = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevDay == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.flow_desc;
      TextView flowDesc = ViewBindings.findChildViewById(rootView, id);
      if (flowDesc == null) {
        break missingId;
      }

      id = R.id.flow_group;
      ChipGroup flowGroup = ViewBindings.findChildViewById(rootView, id);
      if (flowGroup == null) {
        break missingId;
      }

      id = R.id.mood_group;
      ChipGroup moodGroup = ViewBindings.findChildViewById(rootView, id);
      if (moodGroup == null) {
        break missingId;
      }

      id = R.id.note_input;
      TextInputEditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.note_layout;
      TextInputLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.record_scroll;
      ScrollView recordScroll = ViewBindings.findChildViewById(rootView, id);
      if (recordScroll == null) {
        break missingId;
      }

      id = R.id.spotting_hint;
      TextView spottingHint = ViewBindings.findChildViewById(rootView, id);
      if (spottingHint == null) {
        break missingId;
      }

      id = R.id.symptom_group;
      ChipGroup symptomGroup = ViewBindings.findChildViewById(rootView, id);
      if (symptomGroup == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new FragmentRecordBinding((LinearLayout) rootView, btnClear, btnMore, btnNextDay,
          btnPrevDay, btnSave, dateText, flowDesc, flowGroup, moodGroup, noteInput, noteLayout,
          recordScroll, spottingHint, symptomGroup);
    }
    // Turns the numeric id into its package:type/entry resource name, so the message identifies
    // the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
