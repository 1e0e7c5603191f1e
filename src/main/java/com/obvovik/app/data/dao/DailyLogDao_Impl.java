/*
 * Implements DailyLogDao with Room's blocking connection API, mapping DailyLog objects to the five
 * daily_log columns and back. Two insert adapters share the same binding but differ in conflict
 * handling: upsert uses INSERT OR REPLACE and insertAll uses INSERT OR ABORT. The three readers
 * prepare a SELECT, resolve columns by name and copy each row into a new DailyLog, turning SQL
 * NULL into null for flow, mood and note. The two deletes return the changed-row count. Reads run
 * read-only and writes run inside a transaction.
 */
package com.obvovik.app.data.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.obvovik.app.data.entity.DailyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DailyLogDao_Impl implements DailyLogDao {
  // Database passed to the constructor; every method borrows a connection from it through
  // DBUtil.performBlocking.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<DailyLog> __insertAdapterOfDailyLog;

  // ABORT adapter used by insertAll. Its bind body matches the REPLACE adapter and only the
  // conflict clause differs, so any change to the columns must be made in both.
  private final EntityInsertAdapter<DailyLog> __insertAdapterOfDailyLog_1;

  public DailyLogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDailyLog = new EntityInsertAdapter<DailyLog>() {
      @Override
      protected String createQuery() {
        // REPLACE lets SQLite delete a row that conflicts on a unique key before inserting, so a
        // second log with the same key overwrites the first instead of failing.
        return "INSERT OR REPLACE INTO `daily_log` (`date`,`flow`,`mood`,`symptoms`,`note`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final DailyLog entity) {
        statement.bindLong(1, entity.date);
        // flow and mood are nullable numbers; null is stored as SQL NULL, so readers can tell an
        // unset value apart from 0.
        if (entity.flow == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.flow);
        }
        if (entity.mood == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.mood);
        }
        // symptoms has no null branch and is always bound as a number.
        statement.bindLong(4, entity.symptoms);
        if (entity.note == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.note);
        }
      }
    };
    this.__insertAdapterOfDailyLog_1 = new EntityInsertAdapter<DailyLog>() {
      @Override
      protected String createQuery() {
        // ABORT makes a conflicting row raise an error instead of replacing it.
        return "INSERT OR ABORT INTO `daily_log` (`date`,`flow`,`mood`,`symptoms`,`note`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final DailyLog entity) {
        statement.bindLong(1, entity.date);
        if (entity.flow == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.flow);
        }
        if (entity.mood == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.mood);
        }
        statement.bindLong(4, entity.symptoms);
        if (entity.note == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.note);
        }
      }
    };
  }

  @Override
  public void upsert(@NonNull final DailyLog log) {
    // Runs in a transaction and returns null only to satisfy the lambda's result type.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDailyLog.insert(_connection, log);
      return null;
    });
  }

  @Override
  public void insertAll(@NonNull final List<DailyLog> logs) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The whole list goes in within one transaction. If any row conflicts, the insert throws and
      // the transaction is not committed, so none of the list is kept; an empty list inserts
      // nothing.
      __insertAdapterOfDailyLog_1.insert(_connection, logs);
      return null;
    });
  }

  @Override
  @Nullable
  public DailyLog getByDate(final long date) {
    // step runs once, so if several rows share the date only the first is returned; no match gives
    // null.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM daily_log WHERE date = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, date);
        // Column indexes are resolved by name, and a missing column throws, so the column order of
        // SELECT * does not matter.
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfFlow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "flow");
        final int _columnIndexOfMood = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mood");
        final int _columnIndexOfSymptoms = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "symptoms");
        final int _columnIndexOfNote = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "note");
        final DailyLog _result;
        if (_stmt.step()) {
          _result = new DailyLog();
          _result.date = _stmt.getLong(_columnIndexOfDate);
          if (_stmt.isNull(_columnIndexOfFlow)) {
            _result.flow = null;
          } else {
            // Stored numbers are narrowed to int for flow and mood, while symptoms stays a long.
            _result.flow = (int) (_stmt.getLong(_columnIndexOfFlow));
          }
          if (_stmt.isNull(_columnIndexOfMood)) {
            _result.mood = null;
          } else {
            _result.mood = (int) (_stmt.getLong(_columnIndexOfMood));
          }
          _result.symptoms = _stmt.getLong(_columnIndexOfSymptoms);
          if (_stmt.isNull(_columnIndexOfNote)) {
            _result.note = null;
          } else {
            _result.note = _stmt.getText(_columnIndexOfNote);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public List<DailyLog> getInRange(final long fromDate, final long toDate) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // BETWEEN includes both ends: fromDate 10 and toDate 20 return rows dated 10 through 20. If
      // fromDate is above toDate, no row matches and the list is empty.
      final String _sql = "SELECT * FROM daily_log WHERE date BETWEEN ? AND ? ORDER BY date ASC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, fromDate);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, toDate);
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfFlow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "flow");
        final int _columnIndexOfMood = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mood");
        final int _columnIndexOfSymptoms = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "symptoms");
        final int _columnIndexOfNote = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "note");
        // The list starts empty and is returned as is when nothing matches, so callers never
        // receive null.
        final List<DailyLog> _result = new ArrayList<DailyLog>();
        // Each step advances one row, and a fresh DailyLog per row keeps the list entries
        // independent.
        while (_stmt.step()) {
          final DailyLog _item;
          _item = new DailyLog();
          _item.date = _stmt.getLong(_columnIndexOfDate);
          if (_stmt.isNull(_columnIndexOfFlow)) {
            _item.flow = null;
          } else {
            _item.flow = (int) (_stmt.getLong(_columnIndexOfFlow));
          }
          if (_stmt.isNull(_columnIndexOfMood)) {
            _item.mood = null;
          } else {
            _item.mood = (int) (_stmt.getLong(_columnIndexOfMood));
          }
          _item.symptoms = _stmt.getLong(_columnIndexOfSymptoms);
          if (_stmt.isNull(_columnIndexOfNote)) {
            _item.note = null;
          } else {
            _item.note = _stmt.getText(_columnIndexOfNote);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public List<DailyLog> getAll() {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // Same mapping as getInRange but with no filter, so the whole table is loaded into memory in
      // ascending date order.
      final String _sql = "SELECT * FROM daily_log ORDER BY date ASC";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfFlow = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "flow");
        final int _columnIndexOfMood = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mood");
        final int _columnIndexOfSymptoms = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "symptoms");
        final int _columnIndexOfNote = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "note");
        final List<DailyLog> _result = new ArrayList<DailyLog>();
        while (_stmt.step()) {
          final DailyLog _item;
          _item = new DailyLog();
          _item.date = _stmt.getLong(_columnIndexOfDate);
          if (_stmt.isNull(_columnIndexOfFlow)) {
            _item.flow = null;
          } else {
            _item.flow = (int) (_stmt.getLong(_columnIndexOfFlow));
          }
          if (_stmt.isNull(_columnIndexOfMood)) {
            _item.mood = null;
          } else {
            _item.mood = (int) (_stmt.getLong(_columnIndexOfMood));
          }
          _item.symptoms = _stmt.getLong(_columnIndexOfSymptoms);
          if (_stmt.isNull(_columnIndexOfNote)) {
            _item.note = null;
          } else {
            _item.note = _stmt.getText(_columnIndexOfNote);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int deleteByDate(final long date) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM daily_log WHERE date = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, date);
        // getTotalChangedRows then reports how many rows had this date, or 0 when none did.
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int deleteAll() {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes every log; the return value is the number of rows deleted.
      final String _sql = "DELETE FROM daily_log";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
