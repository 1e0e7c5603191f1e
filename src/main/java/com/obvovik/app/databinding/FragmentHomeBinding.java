/*
 * Binds the home screen's view tree to typed fields. Either inflate method builds the tree from
 * the fragment_home layout and passes its root to bind, which must find all twenty required views
 * before the private constructor runs. A caller therefore either gets a binding in which every
 * field is a live view, or gets an exception naming the first id that could not be found. The
 * fields are final and set once, so a binding stays tied to the tree it was created from.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.obvovik.app.R;
import com.obvovik.app.ui.home.CycleDialView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Top of the inflated tree, reachable only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnBackfill;

  /**
   * Typed as AppCompatButton rather than MaterialButton like btnBackfill; bind assigns the found
   * view to this type, so the view with id btn_main must be compatible with it.
   */
  @NonNull
  public final AppCompatButton btnMain;

  @NonNull
  public final CycleDialView cycleDial;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView disclaimer;

  /**
   * Held as a LinearLayout, so callers can add or remove child views in it at run time.
   */
  @NonNull
  public final LinearLayout forecastDates;

  @NonNull
  public final TextView predDateLabel;

  /**
   * The three MaterialCardView fields are the card containers themselves, so callers can act on a
   * whole card, for example changing its visibility, without touching each text view inside.
   */
  @NonNull
  public final MaterialCardView predictionGroup;

  @NonNull
  public final TextView statusBig;

  @NonNull
  public final MaterialCardView statusCard;

  @NonNull
  public final TextView statusFertile;

  @NonNull
  public final TextView statusMeaning;

  @NonNull
  public final TextView statusNotes;

  @NonNull
  public final TextView statusOvulation;

  @NonNull
  public final TextView statusPredDate;

  @NonNull
  public final TextView statusSub;

  @NonNull
  public final TextView statusTitle;

  @NonNull
  public final TextView statusUnit;

  @NonNull
  public final MaterialCardView todayCard;

  @NonNull
  public final TextView todaySummary;

  /**
   * Private, so bind is the only source of instances, and it passes a non-null view for each of
   * the twenty parameters.
   */
  private FragmentHomeBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnBackfill,
      @NonNull AppCompatButton btnMain, @NonNull CycleDialView cycleDial,
      @NonNull TextView dateText, @NonNull TextView disclaimer,
      @NonNull LinearLayout forecastDates, @NonNull TextView predDateLabel,
      @NonNull MaterialCardView predictionGroup, @NonNull TextView statusBig,
      @NonNull MaterialCardView statusCard, @NonNull TextView statusFertile,
      @NonNull TextView statusMeaning, @NonNull TextView statusNotes,
      @NonNull TextView statusOvulation, @NonNull TextView statusPredDate,
      @NonNull TextView statusSub, @NonNull TextView statusTitle, @NonNull TextView statusUnit,
      @NonNull MaterialCardView todayCard, @NonNull TextView todaySummary) {
    this.rootView = rootView;
    this.btnBackfill = btnBackfill;
    this.btnMain = btnMain;
    this.cycleDial = cycleDial;
    this.dateText = dateText;
    this.disclaimer = disclaimer;
    this.forecastDates = forecastDates;
    this.predDateLabel = predDateLabel;
    this.predictionGroup = predictionGroup;
    this.statusBig = statusBig;
    this.statusCard = statusCard;
    this.statusFertile = statusFertile;
    this.statusMeaning = statusMeaning;
    this.statusNotes = statusNotes;
    this.statusOvulation = statusOvulation;
    this.statusPredDate = statusPredDate;
    this.statusSub = statusSub;
    this.statusTitle = statusTitle;
    this.statusUnit = statusUnit;
    this.todayCard = todayCard;
    this.todaySummary = todaySummary;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout root and not the parent, which bind
    // requires. Passing the parent still lets the root's layout attributes become layout params
    // for that container.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; breaks out with the id of the first missing one.
    int id;
    // Each failed lookup breaks out with id still set to the view it wanted. For example, if
    // status_card were absent, the first nine views would be found, the block would be left at the
    // tenth lookup, and the exception would name status_card.
    missingId: {
      id = R.id.btn_backfill;
      MaterialButton btnBackfill = ViewBindings.findChildViewById(rootView, id);
      if (btnBackfill == null) {
        break missingId;
      }

      id = R.id.btn_main;
      AppCompatButton btnMain = ViewBindings.findChildViewById(rootView, id);
      if (btnMain == null) {
        break missingId;
      }

      id = R.id.cycle_dial;
      CycleDialView cycleDial = ViewBindings.findChildViewById(rootView, id);
      if (cycleDial == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // The disclaimer id is also looked up by the calendar binding; each binding searches only
      // under its own root, so the shared id causes no clash.
      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.forecast_dates;
      LinearLayout forecastDates = ViewBindings.findChildViewById(rootView, id);
      if (forecastDates == null) {
        break missingId;
      }

      id = R.id.pred_date_label;
      TextView predDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (predDateLabel == null) {
        break missingId;
      }

      id = R.id.prediction_group;
      MaterialCardView predictionGroup = ViewBindings.findChildViewById(rootView, id);
      if (predictionGroup == null) {
        break missingId;
      }

      id = R.id.status_big;
      TextView statusBig = ViewBindings.findChildViewById(rootView, id);
      if (statusBig == null) {
        break missingId;
      }

      id = R.id.status_card;
      MaterialCardView statusCard = ViewBindings.findChildViewById(rootView, id);
      if (statusCard == null) {
        break missingId;
      }

      id = R.id.status_fertile;
      TextView statusFertile = ViewBindings.findChildViewById(rootView, id);
      if (statusFertile == null) {
        break missingId;
      }

      id = R.id.status_meaning;
      TextView statusMeaning = ViewBindings.findChildViewById(rootView, id);
      if (statusMeaning == null) {
        break missingId;
      }

      id = R.id.status_notes;
      TextView statusNotes = ViewBindings.findChildViewById(rootView, id);
      if (statusNotes == null) {
        break missingId;
      }

      id = R.id.status_ovulation;
      TextView statusOvulation = ViewBindings.findChildViewById(rootView, id);
      if (statusOvulation == null) {
        break missingId;
      }

      id = R.id.status_pred_date;
      TextView statusPredDate = ViewBindings.findChildViewById(rootView, id);
      if (statusPredDate == null) {
        break missingId;
      }

      id = R.id.status_sub;
      TextView statusSub = ViewBindings.findChildViewById(rootView, id);
      if (statusSub == null) {
        break missingId;
      }

      id = R.id.status_title;
      TextView statusTitle = ViewBindings.findChildViewById(rootView, id);
      if (statusTitle == null) {
        break missingId;
      }

      id = R.id.status_unit;
      TextView statusUnit = ViewBindings.findChildViewById(rootView, id);
      if (statusUnit == null) {
        break missingId;
      }

      id = R.id.today_card;
      MaterialCardView todayCard = ViewBindings.findChildViewById(rootView, id);
      if (todayCard == null) {
        break missingId;
      }

      id = R.id.today_summary;
      TextView todaySummary = ViewBindings.findChildViewById(rootView, id);
      if (todaySummary == null) {
        break missingId;
      }

      // Runs only after all twenty lookups succeeded; the cast throws ClassCastException if the
      // root passed to bind is not a ScrollView.
      return new FragmentHomeBinding((ScrollView) rootView, btnBackfill, btnMain, cycleDial,
          dateText, disclaimer, forecastDates, predDateLabel, predictionGroup, statusBig,
          statusCard, statusFertile, statusMeaning, statusNotes, statusOvulation, statusPredDate,
          statusSub, statusTitle, statusUnit, todayCard, todaySummary);
    }
    // Converts the failing numeric id into its resource name so the exception message identifies
    // the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
