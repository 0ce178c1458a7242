/*
 * Runs SQL from an H5 page on the SQLite database it is handed and wraps the outcome in a JSON
 * string. execSQL sends "db.select" through select, which reads every row of the cursor into an
 * array of column-to-value objects, and runs every other method as a plain statement. The single
 * instance is created lazily under double-checked locking. Each call closes the database it was
 * given, so callers must open one per call.
 */
package com.renrotix.app.data.sqldb.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * Runs an H5 page's SQL (JS calls db.create, insert, delete, drop, alter, update, select) as the
 * page gives it, and answers {cid, method, errorCode (0 ok, -1 failed), result, message}; result
 * is the rows of a select (one object per row, column name to value), else "".
 */
public class SqlAnalysisManager {
    /**
     * volatile so that a thread passing the unlocked null check in getIntences never sees a partly
     * built instance.
     */
    private static volatile SqlAnalysisManager mSqlAnalysisManager;

    public static SqlAnalysisManager getIntences() {
        if (mSqlAnalysisManager == null) {
            synchronized (SqlAnalysisManager.class) {
                if (mSqlAnalysisManager == null) {
                    mSqlAnalysisManager = new SqlAnalysisManager();
                }
            }
        }
        return mSqlAnalysisManager;
    }

    /**
     * Any exception, the empty-sql check included, becomes errorCode -1 with its message; for sql
     * "  " the answer is cid and method as given, errorCode -1, result "" and message "empty sql".
     */
    public String execSQL(SQLiteDatabase db, int cid, String method, String sql) {
        JSONObject answer = new JSONObject();
        answer.put("cid", cid);
        answer.put("method", method);
        try {
            if (sql == null || sql.trim().length() == 0) {
                throw new IllegalArgumentException("empty sql");
            }
            // Only the exact name "db.select" returns rows; any other method name, known or not,
            // runs the SQL as a statement and answers result "".
            if ("db.select".equals(method)) {
                answer.put("result", select(db, sql));
            } else {
                db.execSQL(sql);
                answer.put("result", "");
            }
            answer.put("errorCode", 0);
            answer.put("message", "");
        } catch (Exception e) {
            answer.put("errorCode", -1);
            answer.put("result", "");
            // String.valueOf turns a null exception message into the text "null", so message is
            // never a JSON null.
            answer.put("message", String.valueOf(e.getMessage()));
        } finally {
            // Closed on success and on failure alike, so the database object passed in cannot be
            // used again afterwards.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        // null columns stay in the rows the page gets
        return JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue);
    }

    /**
     * Builds one JSON object per row in cursor order; an empty result gives an empty array, not
     * null.
     */
    private static JSONArray select(SQLiteDatabase db, String sql) {
        JSONArray rows = new JSONArray();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            String[] columns = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < columns.length; i++) {
                    // The type is checked per row and column, because one SQLite column can hold
                    // values of different types.
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_NULL:
                            row.put(columns[i], null);
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.put(columns[i], cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row.put(columns[i], cursor.getDouble(i));
                            break;
                        // Any type other than null, integer or float is read through getString.
                        default:
                            row.put(columns[i], cursor.getString(i));
                            break;
                    }
                }
                // Duplicate column names, such as from a join, share one key in the row, so the
                // last value put wins.
                rows.add(row);
            }
        } finally {
            // Closed in finally so the cursor is released even when reading a value throws.
            cursor.close();
        }
        return rows;
    }
}
