/*
 * Runs the period screen's start, end, edit and delete actions. Most actions first load a fresh
 * snapshot of all period records and the default period length. They then drive dialogs and date
 * pickers, check the user's choice with PeriodRules, and write through the shared repository.
 * Writes report back asynchronously. On success, changed() refreshes the widget and runs the
 * host's callback, and undoable() posts a snackbar whose action reverses that write. A start
 * travels start → startAt → validateStart → afterChecks → addAndAnnounce, with a confirmation
 * dialog possibly interrupting between steps.
 */
package com.obvovik.app.ui.period;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.obvovik.app.MainActivity;
import com.obvovik.app.R;
import com.obvovik.app.data.entity.PeriodRecord;
import com.obvovik.app.data.repo.AppRepository;
import com.obvovik.app.ui.common.Callbacks;
import com.obvovik.app.ui.common.DatePickers;
import com.obvovik.app.ui.common.Dates;
import com.obvovik.app.widget.CountdownWidgetProvider;

import java.util.List;

/**
 * Shared period interactions: starting a period (optionally with a backfilled end day),
 * ending the ongoing one, editing a period and deleting one. Every successful write
 * refreshes the widget, runs {@code onChanged} and offers a Snackbar undo via {@link #undoable}.
 */
public final class PeriodFlow {

    /**
     * The fragment supplies the context, the fragment manager, strings and the activity, and its
     * isAdded() state decides whether late asynchronous results still touch the UI.
     */
    private final Fragment host;
    private final AppRepository repo;
    private final Runnable onChanged;

    /**
     * @param onChanged run after a start / end / edit / delete has been written and the
     *                  widget has been refreshed.
     */
    public PeriodFlow(Fragment host, Runnable onChanged) {
        this.host = host;
        // The repository is built from the application context rather than the fragment's;
        // requireContext() throws if the fragment is not attached when the flow is constructed.
        this.repo = AppRepository.getInstance(host.requireContext().getApplicationContext());
        this.onChanged = onChanged;
    }

    // ── start a period ──────────────────────────────────────────────────────

    /**
     * Lets the user pick a start day (defaulting to today, at most today) and starts a
     * period on it.
     *
     * @param backfill whether to also ask for the period's end day after the checks pass.
     */
    public void start(boolean backfill) {
        // Today is both the picker's initial selection and its latest allowed day, and no earliest
        // day is passed.
        long today = Dates.today();
        DatePickers.show(host.getParentFragmentManager(), R.string.period_pick_date_title,
                today, null, today, date -> startAt(date, backfill));
    }

    /** Start a period dated {@code date}, after validating it against the stored periods. */
    public void startAt(long date, boolean backfill) {
        // The check runs against freshly loaded records, so periods written since the screen last
        // loaded are taken into account.
        load(data -> validateStart(data, date, backfill));
    }

    /**
     * End the ongoing period. Does nothing when no open-ended period exists.
     */
    public void end() {
        load(data -> {
            PeriodRecord open = PeriodRules.findOpenEnded(data.records);
            // With no open-ended record the call ends silently, without any message.
            if (open == null) return;
            long today = Dates.today();
            // Pick the end day between the period's start and today, defaulting to today.
            DatePickers.show(host.getParentFragmentManager(), R.string.period_pick_date_title,
                    today, open.startDate, today, date -> endAt(open, date));
        });
    }

    /** Set {@code open}'s end day to {@code date}. */
    public void endAt(PeriodRecord open, long date) {
        // The copy is taken before the write so the undo still holds the pre-end values, including
        // the null end day, under the same id.
        PeriodRecord before = copyOf(open);
        // The message is resolved while the fragment is attached; the write may return after it left.
        String message = host.getString(R.string.period_snack_ended, Dates.monthDay(ctx(), date));
        repo.endPeriod(open.id, date, Callbacks.of(
                v -> {
                    changed();
                    undoable(message,
                            () -> restore(before));                              // restore the old end day
                },
                this::fail));
    }

    // ── edit ────────────────────────────────────────────────────────────────

    /** Load fresh data, then open the edit dialog for {@code record}. */
    public void edit(PeriodRecord record) {
        load(data -> showEdit(data, record));
    }

    /**
     * Edits happen on a working copy; the stored record changes only when OK passes editProblem
     * and updatePeriod succeeds, and Cancel simply drops the copy.
     */
    private void showEdit(Data data, PeriodRecord record) {
        long today = Dates.today();
        EditState state = new EditState();
        state.start = record.startDate;
        state.end = record.endDate;

        View form = LayoutInflater.from(ctx()).inflate(R.layout.dialog_period_edit, null);
        MaterialButton startBtn = form.findViewById(R.id.start_button);
        MaterialButton endBtn = form.findViewById(R.id.end_button);
        MaterialButton clearBtn = form.findViewById(R.id.clear_button);
        TextView error = form.findViewById(R.id.error);

        // Every picker result and the clear button rerun this, so the buttons always mirror state
        // and any earlier error line is hidden after a change.
        Runnable render = () -> {
            startBtn.setText(Dates.yearMonthDay(ctx(), state.start));
            // end == null means the period is still ongoing.
            endBtn.setText(state.end != null
                    ? Dates.yearMonthDay(ctx(), state.end) : host.getString(R.string.period_d03_end_empty));
            clearBtn.setVisibility(state.end != null ? View.VISIBLE : View.GONE);
            error.setVisibility(View.GONE);
        };
        // The first run fills the form from the record's stored days before the dialog is shown.
        render.run();

        // The picker opens on the current working start and never allows a day after the captured
        // today.
        startBtn.setOnClickListener(v -> DatePickers.show(host.getParentFragmentManager(),
                R.string.period_pick_date_title, state.start, null, today,
                selected -> { state.start = selected; render.run(); }));
        // For an ongoing period there is no end to preselect, so the picker opens on today.
        endBtn.setOnClickListener(v -> DatePickers.show(host.getParentFragmentManager(),
                R.string.period_pick_date_title, state.end != null ? state.end : today, null, today,
                selected -> { state.end = selected; render.run(); }));
        // Clearing the end turns the edited period back into an ongoing one.
        clearBtn.setOnClickListener(v -> { state.end = null; render.run(); });

        // Both buttons start with a null listener; Cancel just dismisses, and OK gets its real
        // handler only after show, because getButton has no button before then.
        AlertDialog dialog = new MaterialAlertDialogBuilder(ctx())
                .setTitle(R.string.period_d03_title)
                .setView(form)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok, null)
                .create();

        // Validate on OK: the listener is bound once the dialog shows, so an invalid edit
        // keeps the dialog open and shows the error instead.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Validation uses the snapshot and the today captured when the dialog opened, not
            // values reloaded at the moment OK is pressed.
            String problem = editProblem(data, record, state, today);
            if (problem != null) {
                error.setText(problem);
                error.setVisibility(View.VISIBLE);
            } else {
                // The updated record reuses the original id, so updatePeriod overwrites that row
                // instead of adding one.
                PeriodRecord updated = new PeriodRecord(state.start, state.end);
                updated.id = record.id;
                String message = host.getString(R.string.period_snack_edited);
                // The dialog stays open until the write returns, and both outcomes dismiss it.
                repo.updatePeriod(updated, Callbacks.of(ok -> {
                    dialog.dismiss();
                    changed();
                    undoable(message,
                            () -> restore(copyOf(record)));                       // write the old values back
                }, e -> {
                    dialog.dismiss();
                    fail(e);
                }));
            }
        }));
        dialog.show();
    }

    /**
     * The checks run in a fixed order: future days, then end before start, then overlap. The first
     * failure's message is returned, and null means the edit is valid. For example, start 10 with
     * end 8 (today 20) fails only the order check.
     */
    private String editProblem(Data data, PeriodRecord target, EditState state, long today) {
        if (state.start > today || (state.end != null && state.end > today)) {
            return host.getString(R.string.period_d03_err_future);   // start or end in the future
        }
        if (state.end != null && state.end < state.start) {
            return host.getString(R.string.period_d03_err_order);
        }
        // Passing target.id skips the record being edited, so its own old span never counts as an
        // overlap.
        PeriodRecord overlap = PeriodRules.findOverlap(data.records, target.id, state.start, state.end, today);
        if (overlap != null) {
            // The clash is labelled with effectiveEnd, so an open-ended neighbour still shows a
            // concrete last day.
            return host.getString(R.string.period_d03_err_overlap,
                    Dates.range(ctx(), overlap.startDate, PeriodRules.effectiveEnd(overlap, today)));
        }
        return null;
    }

    // ── delete ──────────────────────────────────────────────────────────────

    public void delete(PeriodRecord record) {
        long today = Dates.today();
        // An open-ended record is described with its effective end; a recent one therefore reads
        // as running until today.
        String range = Dates.range(ctx(), record.startDate, PeriodRules.effectiveEnd(record, today));
        String message = host.getString(R.string.period_snack_deleted);
        new MaterialAlertDialogBuilder(ctx())
                .setTitle(R.string.period_d04_title)
                .setMessage(host.getString(R.string.period_d04_message, range))
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.period_d04_confirm, (dialog, which) ->
                        repo.deletePeriod(record.id, Callbacks.of(v -> {
                            // Only after the delete succeeds are the widget and host refreshed and
                            // the undo offered.
                            changed();
                            // Undo re-creates the row from the deleted values — only the id won't match.
                            undoable(message,
                                    () -> recreate(record));
                        }, this::fail)))
                .show();
    }

    // ── start-day validation ────────────────────────────────────────────────

    private void validateStart(Data data, long date, boolean backfill) {
        // The order matters: a day inside any period, including a recent ongoing one, is refused
        // before the open-ended check can offer to end it.
        long today = Dates.today();
        // A recent open-ended record counts as running through today, so any day from its start to
        // today is inside it.
        PeriodRecord inside = PeriodRules.findContaining(data.records, date, today);
        if (inside != null) {
            // The day is already inside a period; the pick is refused.
            String range = Dates.range(ctx(), inside.startDate,
                    PeriodRules.effectiveEnd(inside, today));
            message(host.getString(R.string.period_in_existing, range));
            return;
        }

        // Reached only when the day is outside every period. An existing open-ended record still
        // blocks a second start, and cancelling drops the picked day.
        PeriodRecord open = PeriodRules.findOpenEnded(data.records);
        if (open != null) {
            // An ongoing period already exists — offer to end it instead.
            new MaterialAlertDialogBuilder(ctx())
                    .setTitle(R.string.period_d06_title)
                    .setMessage(host.getString(R.string.period_d06_message, Dates.monthDay(ctx(), open.startDate)))
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton(R.string.period_d06_set_end, (d, w) -> {
                        // The end picker defaults to today and only allows days from the open
                        // period's start up to today.
                        long end = Dates.today();
                        DatePickers.show(host.getParentFragmentManager(), R.string.period_pick_date_title,
                                end, open.startDate, end, picked -> endAt(open, picked));
                    })
                    .show();
            return;
        }

        // Example: the previous start is day 100. Picking day 110 gives a gap of 10 and asks for
        // confirmation; picking day 115 gives -1 and goes straight on.
        int gap = PeriodRules.shortGapDays(data.records, date);
        if (gap >= 0) {
            // Less than 15 days after the previous period's start — confirm before going on.
            new MaterialAlertDialogBuilder(ctx())
                    .setTitle(R.string.period_d05_title)
                    .setMessage(host.getString(R.string.period_d05_message, gap))
                    .setNegativeButton(R.string.common_cancel, null)
                    .setPositiveButton(R.string.period_d05_confirm, (d, w) -> afterChecks(data, date, backfill))
                    .show();
            return;
        }
        // No short gap, so the start proceeds without any extra dialog.
        afterChecks(data, date, backfill);
    }

    /**
     * Without backfill the period is saved ongoing at once; with it, the user picks an end day
     * that is bounded by the start and today.
     */
    private void afterChecks(Data data, long start, boolean backfill) {
        if (!backfill) {   // start only
            addAndAnnounce(start, null, host.getString(R.string.period_snack_started, Dates.monthDay(ctx(), start)));
            return;
        }
        long today = Dates.today();
        // Example with today 120: a start of 100 is 20 days back, so an end is required and the
        // second button only cancels.
        boolean required = PeriodRules.mustFillEnd(start, today);
        // Example with start 100 and default length 5: the suggestion is 104 when today is 120,
        // but 102 when today is 102.
        long suggestion = PeriodRules.defaultBackfillEnd(start, data.defaultPeriodLen, today);
        DatePickers.show(host.getParentFragmentManager(), R.string.period_d02_title,
                suggestion, start, today,
                required ? R.string.common_cancel : R.string.period_d02_later,
                // "Later" saves the start as an ongoing period; when the end is required the button just cancels.
                required ? null : () -> addAndAnnounce(start, null,
                        host.getString(R.string.period_snack_started, Dates.monthDay(ctx(), start))),
                end -> {
                    // The new span has no stored row yet, so -1L is passed as the id to skip, and
                    // the whole chosen span is tested, not just its start day.
                    PeriodRecord overlap = PeriodRules.findOverlap(data.records, -1L, start, end, today);
                    if (overlap != null) {
                        // The chosen span overlaps an existing period — refuse.
                        message(host.getString(R.string.period_d03_err_overlap,
                                Dates.range(ctx(), overlap.startDate,
                                        PeriodRules.effectiveEnd(overlap, today))));
                        return;
                    }
                    addAndAnnounce(start, end, host.getString(R.string.period_snack_backfilled,
                            Dates.range(ctx(), start, end)));
                });
    }

    // ── plumbing ────────────────────────────────────────────────────────────

    private void addAndAnnounce(long start, Long end, String message) {
        // The id returned by addPeriod is kept in the closure so the undo deletes exactly the row
        // just written.
        repo.addPeriod(start, end, Callbacks.of(
                id -> {
                    changed();
                    // Undo removes the row just written, by id.
                    undoable(message, () -> repo.deletePeriod(id, Callbacks.of(v -> changed(), this::fail)));
                },
                this::fail));
    }

    /** Snapshot of every period plus the default period length from the settings. */
    private void load(Callbacks.Success<Data> next) {
        // Settings are requested only after the periods arrive, and a failure of either read ends
        // in fail().
        repo.getAllPeriods(Callbacks.of(periods ->
                repo.getSettings(Callbacks.of(settings -> {
                    // If the fragment detached while either read was pending, the continuation is
                    // never run.
                    if (host.isAdded()) next.accept(new Data(periods, settings.defaultPeriodLen));
                }, this::fail)), this::fail));
    }

    private void changed() {
        // When the fragment is detached, the write stays in place but the widget refresh and the
        // host callback are skipped.
        if (!host.isAdded()) return;
        CountdownWidgetProvider.refresh(ctx());
        onChanged.run();
    }

    /** Snackbar on the host activity with an undo action that runs {@code undo}. */
    private void undoable(String message, Runnable undo) {
        // The cast requires the host's activity to be MainActivity; any other activity makes it
        // throw.
        if (!host.isAdded()) return;
        ((MainActivity) host.requireActivity()).showSnackbar(
                message, host.getString(R.string.common_undo),
                v -> undo.run());
    }

    /** Reports a failed write with a generic "save failed" message. */
    private void fail(Exception e) {
        // The exception's details are not shown to the user; only the generic message appears.
        if (!host.isAdded()) return;
        message(host.getString(R.string.common_save_failed));
    }

    /**
     * A plain dialog with a single OK button, used both for refused choices and for failed
     * operations.
     */
    private void message(String text) {
        if (!host.isAdded()) return;
        new MaterialAlertDialogBuilder(ctx())
                .setMessage(text)
                .setPositiveButton(R.string.common_ok, null)
                .show();
    }

    /**
     * requireContext() throws when the fragment is detached, so the async paths check isAdded()
     * before reaching it.
     */
    private Context ctx() { return host.requireContext(); }

    /** A field-for-field copy, keeping the id. */
    private static PeriodRecord copyOf(PeriodRecord original) {
        // A null end day is carried over as null, so an ongoing period stays ongoing when
        // restored.
        PeriodRecord copy = new PeriodRecord(original.startDate, original.endDate);
        copy.id = original.id;
        return copy;
    }

    /** Undo of an end / edit: writes the saved values back over the row with the same id. */
    private void restore(PeriodRecord before) {
        // The write lands on whatever row currently has before.id.
        repo.updatePeriod(before, Callbacks.of(v -> changed(), this::fail));
    }

    /** Undo of a delete: adds a new row with the deleted period's start and end days. */
    private void recreate(PeriodRecord record) {
        // The new row's id is ignored; only the widget and host refresh follow.
        repo.addPeriod(record.startDate, record.endDate, Callbacks.of(id -> changed(), this::fail));
    }

    /**
     * One snapshot serves a whole flow and is not reloaded while its dialogs stay open.
     */
    private static final class Data {
        final List<PeriodRecord> records;
        final int defaultPeriodLen;
        Data(List<PeriodRecord> records, int defaultPeriodLen) {
            this.records = records;
            this.defaultPeriodLen = defaultPeriodLen;
        }
    }

    /** The edit dialog's working copy of {@code start / end} — only committed on OK. */
    private static final class EditState {
        long start;
        /**
         * A boxed Long so that null can mark the period as ongoing.
         */
        Long end;
    }
}
