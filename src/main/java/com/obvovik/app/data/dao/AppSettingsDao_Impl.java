/*
 * Implements AppSettingsDao on Room's blocking connection API for an app_settings table whose
 * reads and updates all address the row with id 1. The constructor builds one insert adapter that
 * binds an AppSettings object to twelve parameters under INSERT OR IGNORE, so insertIgnore can
 * seed the row without overwriting it. get reads that row back field by field, and each update
 * method rewrites one or a few columns of row 1 and returns how many rows changed. Every instance
 * method runs through DBUtil.performBlocking on the shared RoomDatabase, with reads read-only and
 * writes inside a transaction.
 */
package com.obvovik.app.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.obvovik.app.data.entity.AppSettings;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppSettingsDao_Impl implements AppSettingsDao {
  // Database passed to the constructor; every method borrows a connection from it through
  // DBUtil.performBlocking.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by insertIgnore; it holds the INSERT OR IGNORE
  // statement and the mapping of AppSettings fields to its twelve placeholders.
  private final EntityInsertAdapter<AppSettings> __insertAdapterOfAppSettings;

  public AppSettingsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAppSettings = new EntityInsertAdapter<AppSettings>() {
      @Override
      protected String createQuery() {
        // OR IGNORE turns an insert whose id already exists into a no-op instead of an error, so
        // the row written first keeps its values. The placeholder order must match the bind
        // indexes below.
        return "INSERT OR IGNORE INTO `app_settings` (`id`,`lock_enabled`,`pin_hash`,`pin_salt`,`biometric_enabled`,`reminder_enabled`,`remind_days_before`,`remind_minute_of_day`,`default_cycle_len`,`default_period_len`,`theme_mode`,`onboarding_done`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final AppSettings entity) {
        // Indexes are 1-based and follow the column list in createQuery. Booleans are stored as 1
        // or 0 because SQLite has no boolean type, and get turns any nonzero value back into true.
        statement.bindLong(1, entity.id);
        final int _tmp = entity.lockEnabled ? 1 : 0;
        statement.bindLong(2, _tmp);
        // pinHash and pinSalt are the only fields checked for null here; a null field is stored as
        // SQL NULL rather than text.
        if (entity.pinHash == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.pinHash);
        }
        if (entity.pinSalt == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.pinSalt);
        }
        final int _tmp_1 = entity.biometricEnabled ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        final int _tmp_2 = entity.reminderEnabled ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        // Int fields are widened to long for binding, and get narrows them back with an int cast.
        statement.bindLong(7, entity.remindDaysBefore);
        statement.bindLong(8, entity.remindMinuteOfDay);
        statement.bindLong(9, entity.defaultCycleLen);
        statement.bindLong(10, entity.defaultPeriodLen);
        statement.bindLong(11, entity.themeMode);
        final int _tmp_3 = entity.onboardingDone ? 1 : 0;
        statement.bindLong(12, _tmp_3);
      }
    };
  }

  @Override
  public long insertIgnore(final AppSettings settings) {
    // The flags request a writable connection inside a transaction. insertAndReturnId yields the
    // new rowid, or -1 when IGNORE dropped the row because its id already existed.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfAppSettings.insertAndReturnId(_connection, settings);
    });
  }

  @Override
  public AppSettings get() {
    // Read-only and outside a transaction. Only the row with id 1 is read, so a row inserted under
    // any other id is never returned here; if there is no row 1, the result is null.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM app_settings WHERE id = 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are resolved by name, and a missing column throws, so the column order of SELECT
        // * does not matter.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfLockEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lock_enabled");
        final int _columnIndexOfPinHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pin_hash");
        final int _columnIndexOfPinSalt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pin_salt");
        final int _columnIndexOfBiometricEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "biometric_enabled");
        final int _columnIndexOfReminderEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "reminder_enabled");
        final int _columnIndexOfRemindDaysBefore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remind_days_before");
        final int _columnIndexOfRemindMinuteOfDay = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remind_minute_of_day");
        final int _columnIndexOfDefaultCycleLen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "default_cycle_len");
        final int _columnIndexOfDefaultPeriodLen = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "default_period_len");
        final int _columnIndexOfThemeMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "theme_mode");
        final int _columnIndexOfOnboardingDone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "onboarding_done");
        final AppSettings _result;
        // step runs once, so at most the first matching row is mapped; false means there is no row
        // 1.
        if (_stmt.step()) {
          _result = new AppSettings();
          _result.id = _stmt.getLong(_columnIndexOfId);
          final int _tmp;
          // Stored flags are read as long, cast to int and compared with 0, so 1, 2 or -1 all read
          // back as true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfLockEnabled));
          _result.lockEnabled = _tmp != 0;
          if (_stmt.isNull(_columnIndexOfPinHash)) {
            _result.pinHash = null;
          } else {
            _result.pinHash = _stmt.getText(_columnIndexOfPinHash);
          }
          if (_stmt.isNull(_columnIndexOfPinSalt)) {
            _result.pinSalt = null;
          } else {
            _result.pinSalt = _stmt.getText(_columnIndexOfPinSalt);
          }
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfBiometricEnabled));
          _result.biometricEnabled = _tmp_1 != 0;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfReminderEnabled));
          _result.reminderEnabled = _tmp_2 != 0;
          // The int cast keeps only the low 32 bits, so a stored value outside int range would
          // come back changed.
          _result.remindDaysBefore = (int) (_stmt.getLong(_columnIndexOfRemindDaysBefore));
          _result.remindMinuteOfDay = (int) (_stmt.getLong(_columnIndexOfRemindMinuteOfDay));
          _result.defaultCycleLen = (int) (_stmt.getLong(_columnIndexOfDefaultCycleLen));
          _result.defaultPeriodLen = (int) (_stmt.getLong(_columnIndexOfDefaultPeriodLen));
          _result.themeMode = (int) (_stmt.getLong(_columnIndexOfThemeMode));
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfOnboardingDone));
          _result.onboardingDone = _tmp_3 != 0;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup throws.
        _stmt.close();
      }
    });
  }

  @Override
  public int deleteAll() {
    // Clears every settings row, not only id 1. Afterwards get returns null, and each update below
    // changes 0 rows until insertIgnore runs again.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM app_settings";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        // getTotalChangedRows reports the rows changed by the statement just stepped, here the
        // number deleted.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateLock(final boolean enabled, final String hash, final String salt) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE app_settings SET lock_enabled = ?, pin_hash = ?, pin_salt = ?, biometric_enabled = CASE WHEN ? THEN biometric_enabled ELSE 0 END WHERE id = 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The bind order follows the position of each ? in _sql; hash and salt become SQL NULL
        // when passed as null.
        int _argIndex = 1;
        final int _tmp = enabled ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (hash == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, hash);
        }
        _argIndex = 3;
        if (salt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, salt);
        }
        _argIndex = 4;
        // The same 1 or 0 as position 1; inside the CASE, SQLite treats 0 as false and 1 as true.
        final int _tmp_1 = enabled ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateBiometricEnabled(final boolean enabled) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE app_settings SET biometric_enabled = ? WHERE id = 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final int _tmp = enabled ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _stmt.step();
        // Returns 1 when row 1 exists, even if the value did not change, and 0 when it does not;
        // the same holds for each single-column update below.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateReminderEnabled(final boolean enabled) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE app_settings SET reminder_enabled = ? WHERE id = 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final int _tmp = enabled ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateRemindDaysBefore(final int days) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE app_settings SET remind_days_before = ? WHERE id = 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, days);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateRemindMinuteOfDay(final int minuteOfDay) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE app_settings SET remind_minute_of_day = ? WHERE id = 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, minuteOfDay);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateDefaultCycleLen(final int days) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE app_settings SET default_cycle_len = ? WHERE id = 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, days);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateDefaultPeriodLen(final int days) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE app_settings SET default_period_len = ? WHERE id = 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, days);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateThemeMode(final int mode) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE app_settings SET theme_mode = ? WHERE id = 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, mode);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int updateOnboardingDone(final boolean done) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE app_settings SET onboarding_done = ? WHERE id = 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final int _tmp = done ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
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
