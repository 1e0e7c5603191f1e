/*
 * Form for one day's record: a flow level, a mood, a bitmask of symptoms and a note. onCreateView
 * builds chip rows from string arrays, wires the listeners and calls loadDay; loadDay asks the
 * repository for the day's log, and fill writes it into the views and snapshots it as the
 * baseline. Every listener then compares the current fields with that baseline through
 * updateDirty, which turns the back interception on only while there are unsaved changes.
 * Switching days and going back pass through confirmDiscard, while save and clear call the
 * repository and leave on success. The loading flag mutes the listeners while fill writes, and
 * loadToken drops stale load results.
 */
package com.obvovik.app.ui.record;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.obvovik.app.MainActivity;
import com.obvovik.app.R;
import com.obvovik.app.data.entity.DailyLog;
import com.obvovik.app.data.entity.SymptomBits;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.databinding.FragmentRecordBinding;
import com.obvovik.app.ui.common.Callbacks;
import com.obvovik.app.ui.common.Dates;

import java.util.ArrayList;
import java.util.List;

/**
 * 当天记录录入。新建与编辑同一表单：按日期查库自动回显，保存即写入
 * （见 {@link AppRepository#saveDailyLog}）。
 *
 * <p>可回记过去任意一天，不允许记录未来（"今天"是能填的最后一天）。日期切换与
 * 返回在有未保存改动时先确认，不静默丢草稿。"离开"一律 popBackStack。
 */
public class RecordFragment extends Fragment {

    /** 落红症状在症状表中的位。 */
    private static final int SPOTTING_BIT = SymptomBits.SPOTTING_BLEED;

    /**
     * Null after onDestroyView; async callbacks check it before touching any view.
     */
    private FragmentRecordBinding binding;
    private AppRepository repo;
    /**
     * Both are epoch days, and day is kept at or below today.
     */
    private long day;
    private long today;

    /**
     * flow is a chip index from 0 to 4, mood is 1 to 7 (chip index plus one), and either may be
     * null when unset; bit b of symptoms matches symptom chip b.
     */
    private Integer flow;
    private Integer mood;
    private long symptoms;
    private boolean expanded;
    /**
     * True while fill writes, so clearCheck and setChecked do not feed half-updated states back
     * into the fields.
     */
    private boolean loading;
    /**
     * Raised on every load and in onDestroyView; a callback carrying an older token is ignored, so
     * two quick day taps show only the second day's data.
     */
    private int loadToken;

    /** 已加载的基线快照：脏比较的对象。 */
    private Integer baseFlow;
    private Integer baseMood;
    private long baseSymptoms;
    private String baseNote = "";

    private OnBackPressedCallback backCallback;

    private final List<Chip> flowChips = new ArrayList<>();
    private final List<Chip> moodChips = new ArrayList<>();
    private final List<Chip> symptomChips = new ArrayList<>();

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRecordBinding.inflate(inflater, container, false);
        repo = AppRepository.getInstance(requireContext().getApplicationContext());
        today = Dates.today();
        Bundle args = getArguments();
        // A missing argument means today, and any later epochDay is clamped to today.
        day = Math.min(args == null ? today : args.getLong("epochDay", today), today);

        buildFlowChips();
        buildMoodChips();
        buildSymptomChips();

        // changeDay rejects future targets itself, so these lambdas need no bounds check.
        binding.btnPrevDay.setOnClickListener(v -> changeDay(day - 1));
        binding.btnNextDay.setOnClickListener(v -> changeDay(day + 1));
        binding.btnMore.setOnClickListener(v -> {
            expanded = !expanded;
            applyExpanded();
        });
        binding.btnSave.setOnClickListener(v -> save());
        binding.btnClear.setOnClickListener(v -> confirmClear());

        binding.noteInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int st, int c, int a) {}
            @Override public void onTextChanged(CharSequence s, int st, int b, int c) {}
            // The note text is not cached; isDirty and save read it on demand through currentNote.
            @Override public void afterTextChanged(Editable s) {
                if (!loading) {
                    updateDirty();
                }
            }
        });

        // 手势/返回键：有未保存改动时拦下并确认。
        backCallback = new OnBackPressedCallback(false) {
            @Override public void handleOnBackPressed() {
                confirmDiscard(() -> NavHostFragment.findNavController(RecordFragment.this).popBackStack());
            }
        };
        // Tied to the view lifecycle owner, so it is removed together with this view.
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), backCallback);

        // Runs after the chip lists are filled, because fill indexes into them.
        loadDay();
        return binding.getRoot();
    }

    private void buildFlowChips() {
        String[] names = getResources().getStringArray(R.array.record_flow_names);
        for (int i = 0; i < names.length; i++) {
            flowChips.add(addChip(binding.flowGroup, names[i]));
        }
        // The group is single-choice, so the first checked index with offset 0 is the flow level,
        // or null when nothing is checked.
        binding.flowGroup.setOnCheckedStateChangeListener((group, ids) -> {
            if (loading) return;
            flow = indexOfChecked(flowChips, 0);
            renderFlowDesc();
            updateDirty();
        });
    }

    private void buildMoodChips() {
        String[] names = getResources().getStringArray(R.array.record_mood_names);
        for (int i = 0; i < names.length; i++) {
            moodChips.add(addChip(binding.moodGroup, names[i]));
        }
        binding.moodGroup.setOnCheckedStateChangeListener((group, ids) -> {
            if (loading) return;
            // Offset 1 stores mood one-based; fill subtracts 1 to pick the chip.
            mood = indexOfChecked(moodChips, 1);
            updateDirty();
        });
    }

    private void buildSymptomChips() {
        String[] names = getResources().getStringArray(R.array.record_symptom_names);
        for (int b = 0; b < names.length; b++) {
            // The position in the string array is the symptom bit.
            final int bit = b;
            Chip chip = addChip(binding.symptomGroup, names[b]);
            // 多选用各自的 checked 监听。
            chip.setOnCheckedChangeListener((c, checked) -> {
                if (loading) return;
                symptoms = SymptomBits.set(symptoms, bit, checked);
                updateDirty();
            });
            symptomChips.add(chip);
        }
    }

    private Chip addChip(ChipGroup group, String text) {
        Chip chip = new Chip(requireContext());
        chip.setId(View.generateViewId());
        chip.setText(text);
        chip.setCheckable(true);
        chip.setEnsureMinTouchTargetSize(true);
        // 48dp in pixels, rounded: at density 2.75, 48 × 2.75 + 0.5 = 132.5, which truncates to
        // 132.
        int touchPx = (int) (48f * getResources().getDisplayMetrics().density + 0.5f);
        chip.ensureAccessibleTouchTarget(touchPx);
        // 圆角描边胶囊；配色由颜色状态列表给出，选中时显示勾。
        chip.setChipCornerRadius(14f * getResources().getDisplayMetrics().density);
        chip.setChipStrokeWidth(getResources().getDisplayMetrics().density);
        chip.setChipBackgroundColor(
                androidx.core.content.ContextCompat.getColorStateList(
                        requireContext(), R.color.record_chip_background));
        chip.setChipStrokeColor(
                androidx.core.content.ContextCompat.getColorStateList(
                        requireContext(), R.color.record_chip_stroke));
        chip.setTextColor(
                androidx.core.content.ContextCompat.getColorStateList(
                        requireContext(), R.color.record_chip_text));
        chip.setCheckedIconVisible(true);
        group.addView(chip);
        return chip;
    }

    /** 首个选中项的下标加 offset；无选中时返回 null。 */
    private static Integer indexOfChecked(List<Chip> chips, int offset) {
        for (int i = 0; i < chips.size(); i++) {
            if (chips.get(i).isChecked()) return i + offset;
        }
        return null;
    }

    private void loadDay() {
        // The token is captured before the request, so the callback can tell whether a newer load
        // has started since.
        final int token = ++loadToken;
        renderDate();
        repo.getDailyLog(day, Callbacks.of(
                log -> {
                    if (binding == null || token != loadToken) return;
                    fill(log);
                },
                e -> {
                    // A failed read leaves the form blank, the same as a day with no record.
                    if (binding == null || token != loadToken) return;
                    fill(null);
                }));
    }

    /** 表单回显：null 即该日无记录（空白起录，清除入口隐藏）。 */
    private void fill(@Nullable DailyLog log) {
        loading = true;
        // Stored values outside 0–4 for flow and 1–7 for mood are treated as unset, so they are
        // never used as chip indices.
        flow = log != null && log.flow != null && log.flow >= 0 && log.flow <= DailyLog.FLOW_MAX ? log.flow : null;
        mood = log != null && log.mood != null && log.mood > 0 && log.mood <= DailyLog.MOOD_MAX ? log.mood : null;
        symptoms = log == null ? 0L : log.symptoms;
        String note = log == null || log.note == null ? "" : log.note;
        // Clears the previous day's selection before the new one is applied.
        binding.flowGroup.clearCheck();
        binding.moodGroup.clearCheck();
        if (flow != null) flowChips.get(flow).setChecked(true);
        if (mood != null) moodChips.get(mood - 1).setChecked(true);
        // If any set symptom sits past the first SYMPTOMS_SHOWN chips, the form opens expanded so
        // the symptom is visible; for example, bit 13 set gives expanded.
        boolean anyFolded = false;
        for (int b = 0; b < symptomChips.size(); b++) {
            boolean on = SymptomBits.isSet(symptoms, b);
            symptomChips.get(b).setChecked(on);
            if (on && b >= SYMPTOMS_SHOWN) {
                anyFolded = true;
            }
        }
        binding.noteInput.setText(note);
        binding.noteLayout.setError(null);
        expanded = anyFolded;
        hadLog = log != null;
        // 回显完成后快照即基线（listener 在 loading 期已短路，取值干净）。
        baseFlow = flow;
        baseMood = mood;
        baseSymptoms = symptoms;
        baseNote = note;
        // Reset before updateDirty, so the listeners work again afterwards; because fields equal
        // the baseline here, the back callback ends up disabled.
        loading = false;
        renderFlowDesc();
        applyExpanded();
        // The clear button is shown only when a stored log exists to delete.
        binding.btnClear.setVisibility(hadLog ? View.VISIBLE : View.GONE);
        updateDirty();
    }

    private boolean hadLog;

    private void renderDate() {
        binding.dateText.setText(Dates.monthDayWithWeekday(requireContext(), day));
        boolean canNext = day < today;   // 未来不可记
        binding.btnNextDay.setEnabled(canNext);
        // Besides disabling the button, it is dimmed at today as a visual cue.
        binding.btnNextDay.setAlpha(canNext ? 1f : 0.4f);
    }

    private void renderFlowDesc() {
        String[] desc = getResources().getStringArray(R.array.record_flow_desc);
        // Flow values past the end of the description array hide the text instead of throwing.
        if (flow != null && flow < desc.length) {
            binding.flowDesc.setText(desc[flow]);
            binding.flowDesc.setVisibility(View.VISIBLE);
        } else {
            binding.flowDesc.setVisibility(View.GONE);
        }
    }

    /** 前 8 项恒显，其余随展开切换；落红旁注仅在展开时出现。 */
    private static final int SYMPTOMS_SHOWN = 8;

    private void applyExpanded() {
        for (int b = 0; b < symptomChips.size(); b++) {
            // Chips from index SYMPTOMS_SHOWN onward are hidden unless the form is expanded.
            symptomChips.get(b).setVisibility(b < SYMPTOMS_SHOWN || expanded
                    ? View.VISIBLE
                    : View.GONE);
        }
        // The spotting hint also needs a chip at SPOTTING_BIT, so a shorter symptom array never
        // shows it.
        binding.spottingHint.setVisibility(expanded && symptomChips.size() > SPOTTING_BIT
                ? View.VISIBLE
                : View.GONE);
        binding.btnMore.setText(expanded
                ? R.string.record_more_collapse
                : R.string.record_more_expand);
    }

    private String currentNote() {
        Editable e = binding.noteInput.getText();
        return e == null ? "" : e.toString();
    }

    private boolean isDirty() {
        // Dirty means any field differs from the baseline; the note is compared as text, with ""
        // as the baseline when no log exists.
        if (!same(flow, baseFlow) || !same(mood, baseMood) || symptoms != baseSymptoms) {
            return true;
        }
        return !currentNote().equals(baseNote);
    }

    private static boolean same(Integer a, Integer b) {
        // Null-safe equality: two nulls are equal, and null never equals a value.
        return a == null ? b == null : a.equals(b);
    }

    private void updateDirty() {
        if (backCallback != null) {
            backCallback.setEnabled(isDirty());
        }
    }

    /** 切日：未来拒绝；有未保存改动先确认。 */
    private void changeDay(long target) {
        // Future days are refused, and the current day is skipped, so no needless reload or prompt
        // happens.
        if (target > today || target == day) {
            return;
        }
        confirmDiscard(() -> {
            // The confirm dialog can fire after the view is gone.
            if (binding == null) return;
            day = target;
            loadDay();
        });
    }

    /** 无改动直接执行 onDiscard；有改动弹确认，confirm 才执行。 */
    private void confirmDiscard(@NonNull Runnable onDiscard) {
        // Without changes, onDiscard runs at once and no dialog is shown.
        if (!isDirty()) {
            onDiscard.run();
            return;
        }
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.record_discard_title)
                .setMessage(R.string.record_discard_message)
                .setNegativeButton(R.string.record_discard_continue, null)
                .setPositiveButton(R.string.record_discard_confirm,
                        (d, w) -> onDiscard.run())
                .show();
    }

    /** 保存即写入（无额外确认），成功后 popBackStack。 */
    private void save() {
        String note = currentNote();
        // Counts code points, so a character stored as a surrogate pair counts once toward the 200
        // limit.
        if (note.codePointCount(0, note.length()) > DailyLog.NOTE_MAX_LENGTH) {
            // 备注超过 200 字符时拒绝保存。
            binding.noteLayout.setError(getString(R.string.record_note_hint));
            return;
        }
        binding.noteLayout.setError(null);
        // An empty note is stored as null.
        DailyLog log = new DailyLog(day, flow, mood, symptoms, note.isEmpty() ? null : note);
        // The activity and message strings are captured up front, because the fragment may be
        // detached by the time the repository answers.
        MainActivity hostActivity = (MainActivity) requireActivity();
        String savedMsg = getString(R.string.record_saved);
        String failMsg = getString(R.string.common_save_failed);
        // Blocks repeat taps while the write is pending; only the failure path enables the button
        // again.
        binding.btnSave.setEnabled(false);
        repo.saveDailyLog(log, Callbacks.of(
                r -> {
                    hostActivity.showSnackbar(savedMsg, null, null);
                    // leave checks binding and isAdded itself, so it is safe to call after the
                    // view is gone.
                    leave();
                },
                e -> {
                    if (binding != null) binding.btnSave.setEnabled(true);
                    hostActivity.showSnackbar(failMsg, null, null);
                }));
    }

    private void confirmClear() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.record_clear_title)
                .setMessage(R.string.record_clear_message)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.record_clear_confirm, (d, w) -> clear())
                .show();
    }

    private void clear() {
        MainActivity hostActivity = (MainActivity) requireActivity();
        String doneMsg = getString(R.string.record_cleared);
        String failMsg = getString(R.string.common_save_failed);
        // Deletes the whole record for the current day and leaves on success.
        repo.deleteDailyLog(day, Callbacks.of(
                r -> {
                    hostActivity.showSnackbar(doneMsg, null, null);
                    leave();
                },
                e -> hostActivity.showSnackbar(failMsg, null, null)));
    }

    private void leave() {
        if (binding == null || !isAdded()) return;
        // The form still differs from its old baseline after a save or delete, so interception is
        // turned off first so it no longer asks to discard.
        backCallback.setEnabled(false);
        NavHostFragment.findNavController(this).popBackStack();
    }

    @Override
    public void onDestroyView() {
        // Invalidates any in-flight load so its result is dropped.
        loadToken++;
        // The chips belong to the destroyed view; without clearing, the next onCreateView would
        // append new chips after the stale ones and break the index-to-value mapping.
        flowChips.clear();
        moodChips.clear();
        symptomChips.clear();
        super.onDestroyView();
        // Nulled last; every async callback checks it before using views.
        binding = null;
    }
}
