/*
 * Holds typed references to the views of the fragment_stats layout, whose root is a ScrollView.
 * Callers either inflate the layout through one of the two inflate methods, both of which end in
 * bind, or pass an existing root view straight to bind. bind looks up all fifteen child views by
 * id and builds the binding only when every one is found; otherwise it throws, naming the first
 * absent id. The constructor is private, so every instance comes from bind and refers to the
 * single view tree it was built from.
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
import com.obvovik.app.ui.stats.TrendChartView;

public final class FragmentStatsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView avgCycleValue;

  @NonNull
  public final TextView avgPeriodValue;

  @NonNull
  public final TrendChartView chartCycle;

  @NonNull
  public final TextView chartCycleEmpty;

  @NonNull
  public final TextView chartCycleHint;

  @NonNull
  public final TrendChartView chartPeriod;

  @NonNull
  public final TextView chartPeriodEmpty;

  @NonNull
  public final TextView chartPeriodHint;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView countValue;

  @NonNull
  public final TextView emptyBody;

  @NonNull
  public final MaterialButton emptyButton;

  @NonNull
  public final LinearLayout emptyPage;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final TextView ignoredText;

  /**
   * Private, so the only caller is bind, which passes views it has already checked to be non-null.
   * The argument order must match the order in bind's final call, or fields of the same type, such
   * as the many TextViews, would be silently swapped.
   */
  private FragmentStatsBinding(@NonNull ScrollView rootView, @NonNull TextView avgCycleValue,
      @NonNull TextView avgPeriodValue, @NonNull TrendChartView chartCycle,
      @NonNull TextView chartCycleEmpty, @NonNull TextView chartCycleHint,
      @NonNull TrendChartView chartPeriod, @NonNull TextView chartPeriodEmpty,
      @NonNull TextView chartPeriodHint, @NonNull LinearLayout content,
      @NonNull TextView countValue, @NonNull TextView emptyBody,
      @NonNull MaterialButton emptyButton, @NonNull LinearLayout emptyPage,
      @NonNull TextView emptyTitle, @NonNull TextView ignoredText) {
    this.rootView = rootView;
    this.avgCycleValue = avgCycleValue;
    this.avgPeriodValue = avgPeriodValue;
    this.chartCycle = chartCycle;
    this.chartCycleEmpty = chartCycleEmpty;
    this.chartCycleHint = chartCycleHint;
    this.chartPeriod = chartPeriod;
    this.chartPeriodEmpty = chartPeriodEmpty;
    this.chartPeriodHint = chartPeriodHint;
    this.content = content;
    this.countValue = countValue;
    this.emptyBody = emptyBody;
    this.emptyButton = emptyButton;
    this.emptyPage = emptyPage;
    this.emptyTitle = emptyTitle;
    this.ignoredText = ignoredText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView instance that bind received, typed as its concrete class.
    return rootView;
  }

  @NonNull
  public static FragmentStatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build layout params for the root, and always passes
    // false for attaching. The explicit addView below does any attaching, which keeps root the
    // inflated ScrollView rather than the parent.
    View root = inflater.inflate(R.layout.fragment_stats, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ScrollView that contains all fifteen ids. If it is another type, the cast
   * at the end throws ClassCastException, but only after every lookup has succeeded.
   */
  @NonNull
  public static FragmentStatsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error below.
    int id;
    // Lookups run in a fixed order and stop at the first miss. If both chart_cycle and count_value
    // are absent, the message names only chart_cycle, because it is checked third and count_value
    // tenth.
    missingId: {
      id = R.id.avg_cycle_value;
      // findChildViewById searches rootView's descendants for the id. A view of the wrong class
      // fails here with ClassCastException instead of reaching the null check.
      TextView avgCycleValue = ViewBindings.findChildViewById(rootView, id);
      if (avgCycleValue == null) {
        break missingId;
      }

      id = R.id.avg_period_value;
      TextView avgPeriodValue = ViewBindings.findChildViewById(rootView, id);
      if (avgPeriodValue == null) {
        break missingId;
      }

      id = R.id.chart_cycle;
      TrendChartView chartCycle = ViewBindings.findChildViewById(rootView, id);
      if (chartCycle == null) {
        break missingId;
      }

      id = R.id.chart_cycle_empty;
      TextView chartCycleEmpty = ViewBindings.findChildViewById(rootView, id);
      if (chartCycleEmpty == null) {
        break missingId;
      }

      id = R.id.chart_cycle_hint;
      TextView chartCycleHint = ViewBindings.findChildViewById(rootView, id);
      if (chartCycleHint == null) {
        break missingId;
      }

      id = R.id.chart_period;
      TrendChartView chartPeriod = ViewBindings.findChildViewById(rootView, id);
      if (chartPeriod == null) {
        break missingId;
      }

      id = R.id.chart_period_empty;
      TextView chartPeriodEmpty = ViewBindings.findChildViewById(rootView, id);
      if (chartPeriodEmpty == null) {
        break missingId;
      }

      id = R.id.chart_period_hint;
      TextView chartPeriodHint = ViewBindings.findChildViewById(rootView, id);
      if (chartPeriodHint == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.count_value;
      TextView countValue = ViewBindings.findChildViewById(rootView, id);
      if (countValue == null) {
        break missingId;
      }

      id = R.id.empty_body;
      TextView emptyBody = ViewBindings.findChildViewById(rootView, id);
      if (emptyBody == null) {
        break missingId;
      }

      id = R.id.empty_button;
      MaterialButton emptyButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyButton == null) {
        break missingId;
      }

      id = R.id.empty_page;
      LinearLayout emptyPage = ViewBindings.findChildViewById(rootView, id);
      if (emptyPage == null) {
        break missingId;
      }

      id = R.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      // The last required lookup; passing this check means every earlier one passed too.
      id = R.id.ignored_text;
      TextView ignoredText = ViewBindings.findChildViewById(rootView, id);
      if (ignoredText == null) {
        break missingId;
      }

      // Reached only when all fifteen checks pass, so no constructor argument is null.
      return new FragmentStatsBinding((ScrollView) rootView, avgCycleValue, avgPeriodValue,
          chartCycle, chartCycleEmpty, chartCycleHint, chartPeriod, chartPeriodEmpty,
          chartPeriodHint, content, countValue, emptyBody, emptyButton, emptyPage, emptyTitle,
          ignoredText);
    }
    // id still holds the value set just before the failed lookup. getResourceName turns it into
    // the full package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing at bind time makes a layout that lacks a required view fail at once, instead of at
    // the first use of the missing field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
