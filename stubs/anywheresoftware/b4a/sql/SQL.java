// Stand-in for the B4A library class SQL: an Android SQLite database, with cursor wrappers over its queries.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL {
    private SQLiteDatabase db;

    /** Opens dir/fileName; creates it first when createIfNecessary (else a missing file is an error). */
    public void Initialize(String dir, String fileName, boolean createIfNecessary) {
        java.io.File f = new java.io.File(dir, fileName);
        if (db != null && db.isOpen())
            db.close();
        db = SQLiteDatabase.openDatabase(f.getAbsolutePath(), null,
                createIfNecessary ? SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY
                        : SQLiteDatabase.OPEN_READWRITE);
    }

    public boolean IsInitialized() {
        return db != null && db.isOpen();
    }

    private SQLiteDatabase db() {
        if (db == null)
            throw new RuntimeException("Object should first be initialized (SQL).");
        return db;
    }

    public void ExecNonQuery(String statement) {
        db().execSQL(statement);
    }

    /** Runs statement with the list's items bound to its ? placeholders. */
    public void ExecNonQuery2(String statement, List args) {
        Object[] a = args == null || !args.IsInitialized() ? new Object[0] : args.getObject().toArray();
        for (int i = 0; i < a.length; i++) {
            if (a[i] instanceof Boolean)
                a[i] = ((Boolean) a[i]) ? 1L : 0L;
            else if (a[i] instanceof Character || a[i] instanceof CharSequence && !(a[i] instanceof String))
                a[i] = String.valueOf(a[i]);
        }
        db().execSQL(statement, a);
    }

    public Cursor ExecQuery(String query) {
        return db().rawQuery(query, null);
    }

    public Cursor ExecQuery2(String query, String[] args) {
        return db().rawQuery(query, args);
    }

    /** The first column of the first row as text, or null when there is no row. */
    public String ExecQuerySingleResult(String query) {
        return ExecQuerySingleResult2(query, null);
    }

    public String ExecQuerySingleResult2(String query, String[] args) {
        Cursor c = db().rawQuery(query, args);
        try {
            if (!c.moveToFirst() || c.getColumnCount() == 0)
                return null;
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    public void BeginTransaction() {
        db().beginTransaction();
    }

    public void TransactionSuccessful() {
        db().setTransactionSuccessful();
    }

    public void EndTransaction() {
        db().endTransaction();
    }

    public void Close() {
        if (db != null && db.isOpen())
            db.close();
        db = null;
    }

    /** A query result: a row pointer with access by column name or index. */
    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
        public int getRowCount() {
            return getObject().getCount();
        }

        public int getColumnCount() {
            return getObject().getColumnCount();
        }

        public void setPosition(int row) {
            if (!getObject().moveToPosition(row))
                throw new IndexOutOfBoundsException("Row " + row + " of " + getObject().getCount());
        }

        public String GetColumnName(int index) {
            return getObject().getColumnName(index);
        }

        private int col(String name) {
            return getObject().getColumnIndexOrThrow(name);
        }

        public String GetString(String column) {
            return GetString2(col(column));
        }

        public String GetString2(int index) {
            return getObject().getString(index);
        }

        public int GetInt(String column) {
            return GetInt2(col(column));
        }

        public int GetInt2(int index) {
            return getObject().getInt(index);
        }

        public Long GetLong(String column) {
            return GetLong2(col(column));
        }

        public Long GetLong2(int index) {
            return getObject().getLong(index);
        }

        public void Close() {
            getObject().close();
        }
    }

    /** The cross-platform form of a query result: NextRow steps through it from before the first row. */
    public static class ResultSetWrapper extends CursorWrapper {
        public boolean NextRow() {
            return getObject().moveToNext();
        }
    }
}
