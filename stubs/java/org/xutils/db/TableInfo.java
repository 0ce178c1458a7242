// Stand-in for xUtils3 (org.xutils, not served by any registry here): a helper of this
// replacement, not part of the app's calls. Maps an entity class to its table: the table is named
// after the class, each instance field of a storable type (String, numbers, boolean, char, Date,
// byte[]) is a column, and the field named "id" is the key (numbered by SQLite when int/long).
package org.xutils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.xutils.db.sqlite.SqlName;
import org.xutils.ex.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TableInfo<T> {

    final Class<T> type;
    final String name;
    final Field id;
    final boolean autoId;
    final Map<String, Field> columns;

    private TableInfo(Class<T> type) throws DbException {
        this.type = type;
        // No annotation is read: the table takes the class's simple name and each column its
        // field's name. In xUtils3, @Table and @Column give these names, and a class without
        // @Table is not mapped.
        this.name = type.getSimpleName();
        Map<String, Field> found = new LinkedHashMap<>();
        Field idField = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null || found.containsKey(f.getName())) {
                    continue;
                }
                f.setAccessible(true);
                found.put(f.getName(), f);
                // The key is simply the field named id, numbered by SQLite when it is int or long.
                // In xUtils3, the key is the column marked isId in @Column, and its autoGen
                // setting decides the numbering.
                if (idField == null && "id".equals(f.getName())) {
                    idField = f;
                }
            }
        }
        if (found.isEmpty()) {
            throw new DbException("no storable field in " + type.getName());
        }
        this.id = idField;
        Class<?> idType = idField == null ? null : idField.getType();
        this.autoId = idType == int.class || idType == Integer.class
                || idType == long.class || idType == Long.class;
        this.columns = Collections.unmodifiableMap(found);
    }

    static <T> TableInfo<T> of(Class<T> type) throws DbException {
        return new TableInfo<>(type);
    }

    void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(SqlName.quote(name)).append(" (");
        boolean first = true;
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(SqlName.quote(e.getKey())).append(' ').append(sqlType(e.getValue().getType()));
            if (e.getValue() == id) {
                sql.append(autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    /** The id value, or null when the entity has no id field or its id is not set yet. */
    Object idValue(Object entity) throws DbException {
        if (id == null) {
            return null;
        }
        Object value = get(id, entity);
        if (autoId && value != null && ((Number) value).longValue() == 0) {
            return null;
        }
        return value;
    }

    void setGeneratedId(Object entity, long rowId) throws DbException {
        try {
            Class<?> t = id.getType();
            if (t == int.class || t == Integer.class) {
                id.set(entity, (int) rowId);
            } else {
                id.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /**
     * The values of the given columns (all columns when none are given), in column order, as
     * Long, Double, String, byte[] or null.
     */
    Map<String, Object> values(Object entity, boolean withId, String... only) throws DbException {
        List<String> names = new ArrayList<>();
        if (only == null || only.length == 0) {
            names.addAll(columns.keySet());
        } else {
            for (String n : only) {
                if (!columns.containsKey(n)) {
                    throw new DbException("no column " + n + " in " + name);
                }
                names.add(n);
            }
        }
        Map<String, Object> values = new LinkedHashMap<>();
        for (String n : names) {
            Field f = columns.get(n);
            if (f == id && !withId) {
                continue;
            }
            values.put(n, sqlValue(get(f, entity)));
        }
        return values;
    }

    T read(Cursor cursor) throws DbException {
        T entity;
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            entity = ctor.newInstance();
        } catch (Exception e) {
            throw new DbException(e);
        }
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Field f = columns.get(cursor.getColumnName(i));
            if (f == null || cursor.isNull(i)) {
                continue;
            }
            try {
                f.set(entity, fromCursor(cursor, i, f.getType()));
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
        return entity;
    }

    /** A value as a string for a query's ? (booleans as 1/0, dates as milliseconds). */
    static String arg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return value == null ? null : value.toString();
    }

    private static Object get(Field f, Object entity) throws DbException {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static Object sqlValue(Object v) {
        if (v instanceof Character) {
            return v.toString();
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? 1L : 0L;
        }
        if (v instanceof Date) {
            return ((Date) v).getTime();
        }
        if (v instanceof Float || v instanceof Double) {
            return ((Number) v).doubleValue();
        }
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        return v;
    }

    /** Binds one value made by values() or idValue() to the statement's ? at index (from 1). */
    static void bind(SQLiteStatement st, int index, Object v) {
        v = sqlValue(v);
        if (v == null) {
            st.bindNull(index);
        } else if (v instanceof Long) {
            st.bindLong(index, (Long) v);
        } else if (v instanceof Double) {
            st.bindDouble(index, (Double) v);
        } else if (v instanceof byte[]) {
            st.bindBlob(index, (byte[]) v);
        } else {
            st.bindString(index, v.toString());
        }
    }

    private static Object fromCursor(Cursor c, int i, Class<?> t) {
        if (t == String.class) {
            return c.getString(i);
        }
        if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(i);
        }
        if (t == short.class || t == Short.class) {
            return c.getShort(i);
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) c.getInt(i);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        }
        if (t == Date.class) {
            return new Date(c.getLong(i));
        }
        return c.getBlob(i);
    }
}
