/*
 * Wraps the calendar screen's view tree so callers reach its views through typed fields rather
 * than repeated id lookups. Both inflate methods build the tree from the fragment_calendar layout
 * and hand its root to bind. bind resolves all fourteen child views by id and only then calls the
 * private constructor, so a binding never exists with a view missing. The root has to be a
 * ScrollView, because bind casts it to one.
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
import com.obvovik.app.R;
import com.obvovik.app.ui.calendar.CalendarGridView;

public final class FragmentCalendarBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Child views are public final fields that callers read directly; each is non-null because bind
   * refuses to build the binding otherwise.
   */
  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrev;

  @NonNull
  public final MaterialButton btnToday;

  @NonNull
  public final TextView disclaimer;

  @NonNull
  public final TextView emptyHint;

  @NonNull
  public final CalendarGridView grid;

  @NonNull
  public final TextView legendFertile;

  @NonNull
  public final TextView legendHasLog;

  @NonNull
  public final TextView legendLogged;

  @NonNull
  public final TextView legendOvulation;

  @NonNull
  public final TextView legendPredicted;

  @NonNull
  public final TextView legendToday;

  @NonNull
  public final TextView monthTitle;

  @NonNull
  public final LinearLayout weekdayRow;

  /**
   * Private, so bind is the only way to create an instance, and that is what backs the non-null
   * annotations on every field.
   */
  private FragmentCalendarBinding(@NonNull ScrollView rootView, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPrev, @NonNull MaterialButton btnToday,
      @NonNull TextView disclaimer, @NonNull TextView emptyHint, @NonNull CalendarGridView grid,
      @NonNull TextView legendFertile, @NonNull TextView legendHasLog,
      @NonNull TextView legendLogged, @NonNull TextView legendOvulation,
      @NonNull TextView legendPredicted, @NonNull TextView legendToday,
      @NonNull TextView monthTitle, @NonNull LinearLayout weekdayRow) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.btnToday = btnToday;
    this.disclaimer = disclaimer;
    this.emptyHint = emptyHint;
    this.grid = grid;
    this.legendFertile = legendFertile;
    this.legendHasLog = legendHasLog;
    this.legendLogged = legendLogged;
    this.legendOvulation = legendOvulation;
    this.legendPredicted = legendPredicted;
    this.legendToday = legendToday;
    this.monthTitle = monthTitle;
    this.weekdayRow = weekdayRow;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes are not turned into layout params
   * for any container.
   */
  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflating with true would return the parent
    // instead of the layout root, and bind needs the root. Passing the parent still lets the
    // root's layout attributes be resolved for that container.
    View root = inflater.inflate(R.layout.fragment_calendar, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; breaks out with the id of the first missing one.
    int id;
    // The labeled block sends every failed lookup straight to the error path while id still holds
    // the failing id. For example, if btn_next and btn_prev exist but btn_today does not, the
    // block is left at the third lookup with id equal to R.id.btn_today.
    missingId: {
      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      ImageButton btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btn_today;
      MaterialButton btnToday = ViewBindings.findChildViewById(rootView, id);
      if (btnToday == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.empty_hint;
      TextView emptyHint = ViewBindings.findChildViewById(rootView, id);
      if (emptyHint == null) {
        break missingId;
      }

      id = R.id.grid;
      CalendarGridView grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.legend_fertile;
      TextView legendFertile = ViewBindings.findChildViewById(rootView, id);
      if (legendFertile == null) {
        break missingId;
      }

      id = R.id.legend_has_log;
      TextView legendHasLog = ViewBindings.findChildViewById(rootView, id);
      if (legendHasLog == null) {
        break missingId;
      }

      id = R.id.legend_logged;
      TextView legendLogged = ViewBindings.findChildViewById(rootView, id);
      if (legendLogged == null) {
        break missingId;
      }

      id = R.id.legend_ovulation;
      TextView legendOvulation = ViewBindings.findChildViewById(rootView, id);
      if (legendOvulation == null) {
        break missingId;
      }

      id = R.id.legend_predicted;
      TextView legendPredicted = ViewBindings.findChildViewById(rootView, id);
      if (legendPredicted == null) {
        break missingId;
      }

      id = R.id.legend_today;
      TextView legendToday = ViewBindings.findChildViewById(rootView, id);
      if (legendToday == null) {
        break missingId;
      }

      id = R.id.month_title;
      TextView monthTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthTitle == null) {
        break missingId;
      }

      id = R.id.weekday_row;
      LinearLayout weekdayRow = ViewBindings.findChildViewById(rootView, id);
      if (weekdayRow == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the given root is not a ScrollView.
      return new FragmentCalendarBinding((ScrollView) rootView, btnNext, btnPrev, btnToday,
          disclaimer, emptyHint, grid, legendFertile, legendHasLog, legendLogged,
          legendOvulation, legendPredicted, legendToday, monthTitle, weekdayRow);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // absent layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
