/*
 * Implements PeriodRecordDao with Room's blocking connection API, mapping PeriodRecord objects to
 * the three period_record columns and back; a SQL NULL end_date reads as null (ongoing). Reads
 * run read-only and writes run inside a transaction.
 */
package com.obvovik.app.data.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.obvovik.app.data.entity.PeriodRecord;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PeriodRecordDao_Impl implements PeriodRecordDao {
  // The database whose connection DBUtil.performBlocking borrows for every method below; both
  // adapters and the two private helpers run against it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert; its bind fills the three INSERT
  // placeholders in column order.
  private final EntityInsertAdapter<PeriodRecord> __insertAdapterOfPeriodRecord;

  private final EntityDeleteOrUpdateAdapter<PeriodRecord> __updateAdapterOfPeriodRecord;

  public PeriodRecordDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfPeriodRecord = new EntityInsertAdapter<PeriodRecord>() {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so a new record with id 0 gets the next AUTOINCREMENT
        // id, while a nonzero id replaces the row that already has it.
        return "INSERT OR REPLACE INTO `period_record` (`id`,`start_date`,`end_date`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final PeriodRecord entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.startDate);
        // A null endDate is stored as SQL NULL, the state getOngoing searches for.
        if (entity.endDate == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.endDate);
        }
      }
    };
    this.__updateAdapterOfPeriodRecord = new EntityDeleteOrUpdateAdapter<PeriodRecord>() {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `period_record` SET `id` = ?,`start_date` = ?,`end_date` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final PeriodRecord entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.startDate);
        if (entity.endDate == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.endDate);
        }
        // The fourth placeholder is the WHERE key and gets the same id as the first, so an update
        // rewrites a row in place and never moves it to another id.
        statement.bindLong(4, entity.id);
      }
    };
  }

  @Override
  public long insert(@NonNull final PeriodRecord record) {
    // Runs writable and inside a transaction; the result is the row id of the written row, which
    // for id 0 is the newly assigned one.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfPeriodRecord.insertAndReturnId(_connection, record);
    });
  }

  @Override
  public int update(@NonNull final PeriodRecord record) {
    // Returns the number of rows the UPDATE touched: 1 when the id exists, 0 when it does not.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __updateAdapterOfPeriodRecord.handle(_connection, record);
    });
  }

  @Override
  @Nullable
  public PeriodRecord getById(final long id) {
    // LIMIT 1 plus the empty check turn an unknown id into null rather than an empty list.
    final List<PeriodRecord> _rows = query("SELECT * FROM period_record WHERE id = ? LIMIT 1", id);
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  @NonNull
  public List<PeriodRecord> getAll() {
    return query("SELECT * FROM period_record ORDER BY start_date ASC");
  }

  @Override
  @NonNull
  public List<PeriodRecord> getRecent(final int count) {
    // count is bound as a long into LIMIT, so 0 gives an empty list, and SQLite reads a negative
    // limit as no limit.
    return query("SELECT * FROM period_record ORDER BY start_date DESC LIMIT ?", count);
  }

  @Override
  @Nullable
  public PeriodRecord getOngoing() {
    // Among records with no end date only the one with the latest start is returned; null when
    // every record has an end date.
    final List<PeriodRecord> _rows = query(
        "SELECT * FROM period_record WHERE end_date IS NULL ORDER BY start_date DESC LIMIT 1");
    return _rows.isEmpty() ? null : _rows.get(0);
  }

  @Override
  @NonNull
  public List<PeriodRecord> getOverlapping(final long startDate, final long endDate) {
    // Arguments follow placeholder order, endDate then startDate, making an inclusive overlap
    // test: a record from day 10 to 14 matches a query of 14 to 20 because 10 <= 20 and 14 >= 14.
    // A record with NULL end_date makes the second comparison NULL, so it never matches.
    return query("SELECT * FROM period_record WHERE start_date <= ? AND end_date >= ?",
        endDate, startDate);
  }

  @Override
  public int deleteById(final long id) {
    // Returns 1 when the id existed, 0 otherwise.
    return change("DELETE FROM period_record WHERE id = ?", id);
  }

  @Override
  public int deleteAll() {
    // Returns how many rows were removed, 0 on an empty table.
    return change("DELETE FROM period_record");
  }

  // Runs a read with the given arguments bound in order and maps every row.
  @NonNull
  private List<PeriodRecord> query(@NonNull final String _sql, final long... args) {
    // Read-only and outside a transaction, unlike change below.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholders are 1-based, so args[0] binds to the first ?; a call with no args binds
        // nothing.
        for (int i = 0; i < args.length; i++) {
          _stmt.bindLong(i + 1, args[i]);
        }
        // Positions are looked up by name because every query uses SELECT *; a missing column
        // throws here before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "start_date");
        final int _columnIndexOfEndDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "end_date");
        final List<PeriodRecord> _result = new ArrayList<PeriodRecord>();
        // step returns false once rows run out, so zero matches leave an empty list, never null.
        while (_stmt.step()) {
          final PeriodRecord _item = new PeriodRecord();
          _item.id = _stmt.getLong(_columnIndexOfId);
          _item.startDate = _stmt.getLong(_columnIndexOfStartDate);
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _item.endDate = null;
          } else {
            _item.endDate = _stmt.getLong(_columnIndexOfEndDate);
          }
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when binding or mapping throws.
        _stmt.close();
      }
    });
  }

  // Runs a write with the given arguments bound in order and returns the changed-row count.
  private int change(@NonNull final String _sql, final long... args) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        for (int i = 0; i < args.length; i++) {
          _stmt.bindLong(i + 1, args[i]);
        }
        // One step runs a DELETE to completion; it yields no rows.
        _stmt.step();
        // Read right after the step on the same connection, so SQLite's change count belongs to
        // the DELETE just run.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }
}
