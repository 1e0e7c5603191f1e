/*
 * Gives typed access to the views of the fragment_settings layout: buttons, text views, image
 * previews, two ConstraintLayout Flow helpers, and included rows and hints that are exposed as
 * nested bindings. Both inflate overloads inflate the layout and hand its root to bind. bind looks
 * up every required view by id in a fixed order and either builds the object or throws with the
 * resource name of the first id it could not find. Row and hint views are found as plain views and
 * then wrapped by ViewSettingRowBinding.bind or ViewSettingHintBinding.bind, so callers reach
 * their inner views through the nested binding's own fields. The root must be a ScrollView.
 */
package com.obvovik.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.obvovik.app.R;

/**
 * All public fields are final and assigned once in the constructor. Holding an instance keeps the
 * whole view tree it refers to reachable.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ScrollView; getRoot returns it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnChangeLaunchBackground;

  @NonNull
  public final MaterialButton btnChangeThemeBackground;

  @NonNull
  public final MaterialButton btnClearLaunchBackground;

  @NonNull
  public final MaterialButton btnClearThemeBackground;

  @NonNull
  public final MaterialButton btnSetLaunchBackground;

  @NonNull
  public final MaterialButton btnSetThemeBackground;

  @NonNull
  public final TextView groupAppearance;

  @NonNull
  public final TextView groupData;

  @NonNull
  public final TextView groupOther;

  @NonNull
  public final TextView groupPredict;

  @NonNull
  public final TextView groupPrivacy;

  @NonNull
  public final TextView groupReminder;

  /**
   * Holds a nested binding built from the included hint view, not the view itself, so code works
   * through that binding's fields.
   */
  @NonNull
  public final ViewSettingHintBinding hintNoPrediction;

  @NonNull
  public final ViewSettingHintBinding hintNotification;

  /**
   * A ConstraintLayout Flow is a virtual layout helper that positions the views it references; it
   * is found by id like any other view here.
   */
  @NonNull
  public final Flow launchBackgroundActions;

  @NonNull
  public final ImageView launchBackgroundPreview;

  @NonNull
  public final TextView launchBackgroundSummary;

  @NonNull
  public final TextView launchBackgroundTitle;

  @NonNull
  public final TextView noteDelay;

  /**
   * Every row field shares the ViewSettingRowBinding type but wraps a different included view.
   * Each is bound on its own, so rowAbout and rowBackup never share inner views.
   */
  @NonNull
  public final ViewSettingRowBinding rowAbout;

  @NonNull
  public final ViewSettingRowBinding rowBackup;

  @NonNull
  public final ViewSettingRowBinding rowBiometric;

  @NonNull
  public final ViewSettingRowBinding rowChangePin;

  @NonNull
  public final ViewSettingRowBinding rowCycle;

  @NonNull
  public final ViewSettingRowBinding rowLock;

  @NonNull
  public final ViewSettingRowBinding rowPeriod;

  @NonNull
  public final ViewSettingRowBinding rowRemindDays;

  @NonNull
  public final ViewSettingRowBinding rowRemindTime;

  @NonNull
  public final ViewSettingRowBinding rowReminder;

  @NonNull
  public final ViewSettingRowBinding rowTheme;

  /**
   * Matches launchBackgroundActions for the theme background group: an actions helper, a preview
   * image, a summary and a title.
   */
  @NonNull
  public final Flow themeBackgroundActions;

  @NonNull
  public final ImageView themeBackgroundPreview;

  @NonNull
  public final TextView themeBackgroundSummary;

  @NonNull
  public final TextView themeBackgroundTitle;

  /**
   * Private; bind is the only caller. It passes values it has already checked, in field order,
   * with nested bindings in place of the raw row and hint views.
   */
  private FragmentSettingsBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnChangeLaunchBackground,
      @NonNull MaterialButton btnChangeThemeBackground,
      @NonNull MaterialButton btnClearLaunchBackground,
      @NonNull MaterialButton btnClearThemeBackground,
      @NonNull MaterialButton btnSetLaunchBackground, @NonNull MaterialButton btnSetThemeBackground,
      @NonNull TextView groupAppearance, @NonNull TextView groupData,
      @NonNull TextView groupOther, @NonNull TextView groupPredict,
      @NonNull TextView groupPrivacy, @NonNull TextView groupReminder,
      @NonNull ViewSettingHintBinding hintNoPrediction,
      @NonNull ViewSettingHintBinding hintNotification,
      @NonNull Flow launchBackgroundActions, @NonNull ImageView launchBackgroundPreview,
      @NonNull TextView launchBackgroundSummary, @NonNull TextView launchBackgroundTitle,
      @NonNull TextView noteDelay, @NonNull ViewSettingRowBinding rowAbout,
      @NonNull ViewSettingRowBinding rowBackup, @NonNull ViewSettingRowBinding rowBiometric,
      @NonNull ViewSettingRowBinding rowChangePin, @NonNull ViewSettingRowBinding rowCycle,
      @NonNull ViewSettingRowBinding rowLock, @NonNull ViewSettingRowBinding rowPeriod,
      @NonNull ViewSettingRowBinding rowRemindDays, @NonNull ViewSettingRowBinding rowRemindTime,
      @NonNull ViewSettingRowBinding rowReminder, @NonNull ViewSettingRowBinding rowTheme,
      @NonNull Flow themeBackgroundActions, @NonNull ImageView themeBackgroundPreview,
      @NonNull TextView themeBackgroundSummary, @NonNull TextView themeBackgroundTitle) {
    this.rootView = rootView;
    this.btnChangeLaunchBackground = btnChangeLaunchBackground;
    this.btnChangeThemeBackground = btnChangeThemeBackground;
    this.btnClearLaunchBackground = btnClearLaunchBackground;
    this.btnClearThemeBackground = btnClearThemeBackground;
    this.btnSetLaunchBackground = btnSetLaunchBackground;
    this.btnSetThemeBackground = btnSetThemeBackground;
    this.groupAppearance = groupAppearance;
    this.groupData = groupData;
    this.groupOther = groupOther;
    this.groupPredict = groupPredict;
    this.groupPrivacy = groupPrivacy;
    this.groupReminder = groupReminder;
    this.hintNoPrediction = hintNoPrediction;
    this.hintNotification = hintNotification;
    this.launchBackgroundActions = launchBackgroundActions;
    this.launchBackgroundPreview = launchBackgroundPreview;
    this.launchBackgroundSummary = launchBackgroundSummary;
    this.launchBackgroundTitle = launchBackgroundTitle;
    this.noteDelay = noteDelay;
    this.rowAbout = rowAbout;
    this.rowBackup = rowBackup;
    this.rowBiometric = rowBiometric;
    this.rowChangePin = rowChangePin;
    this.rowCycle = rowCycle;
    this.rowLock = rowLock;
    this.rowPeriod = rowPeriod;
    this.rowRemindDays = rowRemindDays;
    this.rowRemindTime = rowRemindTime;
    this.rowReminder = rowReminder;
    this.rowTheme = rowTheme;
    this.themeBackgroundActions = themeBackgroundActions;
    this.themeBackgroundPreview = themeBackgroundPreview;
    this.themeBackgroundSummary = themeBackgroundSummary;
    this.themeBackgroundTitle = themeBackgroundTitle;
  }

  /**
   * The covariant return type gives callers the ScrollView without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root receives no layout params from a
   * container.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and then adds the root by hand, so bind gets the
   * layout's own root and not the parent that LayoutInflater would return after attaching. A true
   * attachToParent with a null parent makes addView throw a NullPointerException.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent without attaching still lets the inflater build layout params that match
    // the parent's type.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in the order written below, starting with btn_change_launch_background. When
   * several views are missing, the message reports only the first one in this sequence.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so on a break it holds the id that failed. For example, if
    // row_lock is absent, id equals R.id.row_lock when control leaves the block, and the exception
    // names that resource even though all earlier lookups succeeded.
    missingId: {
      id = R.id.btn_change_launch_background;
      MaterialButton btnChangeLaunchBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeLaunchBackground == null) {
        break missingId;
      }

      id = R.id.btn_change_theme_background;
      MaterialButton btnChangeThemeBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeThemeBackground == null) {
        break missingId;
      }

      id = R.id.btn_clear_launch_background;
      MaterialButton btnClearLaunchBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnClearLaunchBackground == null) {
        break missingId;
      }

      id = R.id.btn_clear_theme_background;
      MaterialButton btnClearThemeBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnClearThemeBackground == null) {
        break missingId;
      }

      id = R.id.btn_set_launch_background;
      MaterialButton btnSetLaunchBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnSetLaunchBackground == null) {
        break missingId;
      }

      id = R.id.btn_set_theme_background;
      MaterialButton btnSetThemeBackground = ViewBindings.findChildViewById(rootView, id);
      if (btnSetThemeBackground == null) {
        break missingId;
      }

      id = R.id.group_appearance;
      TextView groupAppearance = ViewBindings.findChildViewById(rootView, id);
      if (groupAppearance == null) {
        break missingId;
      }

      id = R.id.group_data;
      TextView groupData = ViewBindings.findChildViewById(rootView, id);
      if (groupData == null) {
        break missingId;
      }

      id = R.id.group_other;
      TextView groupOther = ViewBindings.findChildViewById(rootView, id);
      if (groupOther == null) {
        break missingId;
      }

      id = R.id.group_predict;
      TextView groupPredict = ViewBindings.findChildViewById(rootView, id);
      if (groupPredict == null) {
        break missingId;
      }

      id = R.id.group_privacy;
      TextView groupPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (groupPrivacy == null) {
        break missingId;
      }

      id = R.id.group_reminder;
      TextView groupReminder = ViewBindings.findChildViewById(rootView, id);
      if (groupReminder == null) {
        break missingId;
      }

      id = R.id.hint_no_prediction;
      // Looked up as a plain View because the included layout is wrapped rather than used
      // directly. The null check comes before wrapping, so a missing include is reported here by
      // its own id.
      View hintNoPrediction = ViewBindings.findChildViewById(rootView, id);
      if (hintNoPrediction == null) {
        break missingId;
      }
      // The nested bind runs right away, before any later id is checked. Anything it throws
      // therefore surfaces at this point in the sequence, and later views are never looked up.
      ViewSettingHintBinding binding_hintNoPrediction = ViewSettingHintBinding.bind(hintNoPrediction);

      id = R.id.hint_notification;
      View hintNotification = ViewBindings.findChildViewById(rootView, id);
      if (hintNotification == null) {
        break missingId;
      }
      ViewSettingHintBinding binding_hintNotification = ViewSettingHintBinding.bind(hintNotification);

      id = R.id.launch_background_actions;
      // findChildViewById is generic, so the declared variable type decides the cast. A view of
      // another class under this id throws ClassCastException instead of being reported as
      // missing.
      Flow launchBackgroundActions = ViewBindings.findChildViewById(rootView, id);
      if (launchBackgroundActions == null) {
        break missingId;
      }

      id = R.id.launch_background_preview;
      ImageView launchBackgroundPreview = ViewBindings.findChildViewById(rootView, id);
      if (launchBackgroundPreview == null) {
        break missingId;
      }

      id = R.id.launch_background_summary;
      TextView launchBackgroundSummary = ViewBindings.findChildViewById(rootView, id);
      if (launchBackgroundSummary == null) {
        break missingId;
      }

      id = R.id.launch_background_title;
      TextView launchBackgroundTitle = ViewBindings.findChildViewById(rootView, id);
      if (launchBackgroundTitle == null) {
        break missingId;
      }

      id = R.id.note_delay;
      TextView noteDelay = ViewBindings.findChildViewById(rootView, id);
      if (noteDelay == null) {
        break missingId;
      }

      id = R.id.row_about;
      View rowAbout = ViewBindings.findChildViewById(rootView, id);
      if (rowAbout == null) {
        break missingId;
      }
      // Each row from here through row_theme repeats the same find, check and wrap steps. A row
      // missing later in the sequence still aborts before any binding object is returned, and the
      // nested bindings already built are dropped.
      ViewSettingRowBinding binding_rowAbout = ViewSettingRowBinding.bind(rowAbout);

      id = R.id.row_backup;
      View rowBackup = ViewBindings.findChildViewById(rootView, id);
      if (rowBackup == null) {
        break missingId;
      }
      ViewSettingRowBinding binding_rowBackup = ViewSettingRowBinding.bind(rowBackup);

      id = R.id.row_biometric;
      View rowBiometric = ViewBindings.findChildViewById(rootView, id);
      if (rowBiometric == null) {
        break missingId;
      }
      ViewSettingRowBinding binding_rowBiometric = ViewSettingRowBinding.bind(rowBiometric);

      id = R.id.row_change_pin;
      View rowChangePin = ViewBindings.findChildViewById(rootView, id);
      if (rowChangePin == null) {
        break missingId;
      }
      ViewSettingRowBinding binding_rowChangePin = ViewSettingRowBinding.bind(rowChangePin);

      id = R.id.row_cycle;
      View rowCycle = ViewBindings.findChildViewById(rootView, id);
      if (rowCycle == null) {
        break missingId;
      }
      ViewSettingRowBinding binding_rowCycle = ViewSettingRowBinding.bind(rowCycle);

      id = R.id.row_lock;
      View rowLock = ViewBindings.findChildViewById(rootView, id);
      if (rowLock == null) {
        break missingId;
      }
      ViewSettingRowBinding binding_rowLock = ViewSettingRowBinding.bind(rowLock);

      id = R.id.row_period;
      View rowPeriod = ViewBindings.findChildViewById(rootView, id);
      if (rowPeriod == null) {
        break missingId;
      }
      ViewSettingRowBinding binding_rowPeriod = ViewSettingRowBinding.bind(rowPeriod);

      id = R.id.row_remind_days;
      View rowRemindDays = ViewBindings.findChildViewById(rootView, id);
      if (rowRemindDays == null) {
        break missingId;
      }
      ViewSettingRowBinding binding_rowRemindDays = ViewSettingRowBinding.bind(rowRemindDays);

      id = R.id.row_remind_time;
      View rowRemindTime = ViewBindings.findChildViewById(rootView, id);
      if (rowRemindTime == null) {
        break missingId;
      }
      ViewSettingRowBinding binding_rowRemindTime = ViewSettingRowBinding.bind(rowRemindTime);

      id = R.id.row_reminder;
      View rowReminder = ViewBindings.findChildViewById(rootView, id);
      if (rowReminder == null) {
        break missingId;
      }
      ViewSettingRowBinding binding_rowReminder = ViewSettingRowBinding.bind(rowReminder);

      id = R.id.row_theme;
      View rowTheme = ViewBindings.findChildViewById(rootView, id);
      if (rowTheme == null) {
        break missingId;
      }
      ViewSettingRowBinding binding_rowTheme = ViewSettingRowBinding.bind(rowTheme);

      // The theme background views are checked after all rows and in the same order as the launch
      // background group: actions, preview, summary, title.
      id = R.id.theme_background_actions;
      Flow themeBackgroundActions = ViewBindings.findChildViewById(rootView, id);
      if (themeBackgroundActions == null) {
        break missingId;
      }

      id = R.id.theme_background_preview;
      ImageView themeBackgroundPreview = ViewBindings.findChildViewById(rootView, id);
      if (themeBackgroundPreview == null) {
        break missingId;
      }

      id = R.id.theme_background_summary;
      TextView themeBackgroundSummary = ViewBindings.findChildViewById(rootView, id);
      if (themeBackgroundSummary == null) {
        break missingId;
      }

      id = R.id.theme_background_title;
      TextView themeBackgroundTitle = ViewBindings.findChildViewById(rootView, id);
      if (themeBackgroundTitle == null) {
        break missingId;
      }

      // Reached only after every lookup and nested bind has succeeded. Nested bindings are passed
      // in place of the raw views, and the cast throws ClassCastException if rootView is not a
      // ScrollView.
      return new FragmentSettingsBinding((ScrollView) rootView, btnChangeLaunchBackground,
          btnChangeThemeBackground, btnClearLaunchBackground, btnClearThemeBackground,
          btnSetLaunchBackground, btnSetThemeBackground, groupAppearance, groupData, groupOther,
          groupPredict, groupPrivacy, groupReminder, binding_hintNoPrediction,
          binding_hintNotification, launchBackgroundActions, launchBackgroundPreview,
          launchBackgroundSummary, launchBackgroundTitle, noteDelay, binding_rowAbout,
          binding_rowBackup, binding_rowBiometric, binding_rowChangePin, binding_rowCycle,
          binding_rowLock, binding_rowPeriod, binding_rowRemindDays, binding_rowRemindTime,
          binding_rowReminder, binding_rowTheme, themeBackgroundActions, themeBackgroundPreview,
          themeBackgroundSummary, themeBackgroundTitle);
    }
    // Resolves the failing numeric id to its package:type/entry resource name, so the message
    // names the missing view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
