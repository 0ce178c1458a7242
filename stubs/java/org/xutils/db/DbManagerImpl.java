// Stand-in for xUtils3 (org.xutils, not served by any registry here): the DbManager of this
// replacement, on android.database.sqlite. All values go to SQLite as bound parameters (?).
package org.xutils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.xutils.DbManager;
import org.xutils.db.sqlite.SqlName;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DbManagerImpl implements DbManager {

    private static final Map<String, DbManagerImpl> OPEN = new HashMap<>();

    private final SQLiteDatabase database;
    private final Map<Class<?>, TableInfo<?>> tables = new HashMap<>();
    private final Set<Class<?>> created = new HashSet<>();

    /** The open database of that name in the app's database dir, opened (and upgraded) on the first call. */
    public static synchronized DbManagerImpl getInstance(Context context, DaoConfig config) {
        String path = context.getDatabasePath(config.getDbName()).getPath();
        DbManagerImpl db = OPEN.get(path);
        if (db == null || !db.database.isOpen()) {
            db = new DbManagerImpl(context, config);
            OPEN.put(path, db);
        }
        return db;
    }

    private DbManagerImpl(Context context, DaoConfig config) {
        database = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
        if (config.getDbOpenListener() != null) {
            config.getDbOpenListener().onDbOpened(this);
        }
        int oldVersion = database.getVersion();
        int newVersion = config.getDbVersion();
        if (oldVersion != newVersion) {
            // With no upgrade listener, a version change here keeps every table and row. xUtils3
            // differs: when no listener is set, it drops the database's tables.
            if (oldVersion != 0 && config.getDbUpgradeListener() != null) {
                config.getDbUpgradeListener().onUpgrade(this, oldVersion, newVersion);
            }
            database.setVersion(newVersion);
        }
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public synchronized void save(Object entity) throws DbException {
        if (entity instanceof List) {
            database.beginTransaction();
            try {
                for (Object one : (List<?>) entity) {
                    insert(one);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } else {
            insert(entity);
        }
    }

    @Override
    public synchronized void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo<?> table = table(entity.getClass());
        Object id = table.idValue(entity);
        if (id == null) {
            throw new DbException("update needs the id of " + entity);
        }
        Map<String, Object> values = table.values(entity, false, updateColumnNames);
        if (values.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(SqlName.quote(table.name)).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (!args.isEmpty()) {
                sql.append(", ");
            }
            sql.append(SqlName.quote(e.getKey())).append(" = ?");
            args.add(e.getValue());
        }
        sql.append(" WHERE ").append(SqlName.quote(table.id.getName())).append(" = ?");
        args.add(id);
        execute(sql.toString(), args);
    }

    @Override
    public synchronized void delete(Object entity) throws DbException {
        if (entity instanceof List) {
            database.beginTransaction();
            try {
                for (Object one : (List<?>) entity) {
                    deleteOne(one);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } else {
            deleteOne(entity);
        }
    }

    @Override
    public synchronized void dropTable(Class<?> entityType) throws DbException {
        TableInfo<?> table = table(entityType);
        try {
            database.execSQL("DROP TABLE IF EXISTS " + SqlName.quote(table.name));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        created.remove(entityType);
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<>(this, table(entityType));
    }

    synchronized <T> List<T> query(TableInfo<T> table, String sql, List<Object> args) throws DbException {
        String[] bound = new String[args.size()];
        for (int i = 0; i < bound.length; i++) {
            bound[i] = TableInfo.arg(args.get(i));
        }
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, bound);
            while (cursor.moveToNext()) {
                result.add(table.read(cursor));
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    synchronized long count(String sql, List<Object> args) throws DbException {
        SQLiteStatement st = null;
        try {
            st = database.compileStatement(sql);
            for (int i = 0; i < args.size(); i++) {
                TableInfo.bind(st, i + 1, args.get(i));
            }
            return st.simpleQueryForLong();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (st != null) {
                st.close();
            }
        }
    }

    /** The table of an entity class, created in the database on first use. */
    synchronized <T> TableInfo<T> table(Class<T> type) throws DbException {
        @SuppressWarnings("unchecked")
        TableInfo<T> table = (TableInfo<T>) tables.get(type);
        if (table == null) {
            table = TableInfo.of(type);
            tables.put(type, table);
        }
        if (!created.contains(type)) {
            try {
                table.create(database);
            } catch (RuntimeException e) {
                throw new DbException(e);
            }
            created.add(type);
        }
        return table;
    }

    private void insert(Object entity) throws DbException {
        TableInfo<?> table = table(entity.getClass());
        boolean withId = table.idValue(entity) != null || !table.autoId;
        Map<String, Object> values = table.values(entity, withId);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (String name : values.keySet()) {
            if (names.length() > 0) {
                names.append(", ");
                marks.append(", ");
            }
            names.append(SqlName.quote(name));
            marks.append('?');
        }
        String sql = "INSERT INTO " + SqlName.quote(table.name) + " (" + names + ") VALUES (" + marks + ")";
        SQLiteStatement st = null;
        try {
            st = database.compileStatement(sql);
            int i = 1;
            for (Object v : values.values()) {
                TableInfo.bind(st, i++, v);
            }
            long rowId = st.executeInsert();
            if (rowId == -1) {
                throw new DbException("insert failed: " + entity);
            }
            // Every save writes the generated id back to the entity. In xUtils3, save() leaves the
            // id unset, and only saveBindingId() assigns it.
            if (table.autoId && !withId) {
                table.setGeneratedId(entity, rowId);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (st != null) {
                st.close();
            }
        }
    }

    private void deleteOne(Object entity) throws DbException {
        TableInfo<?> table = table(entity.getClass());
        Object id = table.idValue(entity);
        if (id == null) {
            throw new DbException("delete needs the id of " + entity);
        }
        List<Object> args = new ArrayList<>();
        args.add(id);
        execute("DELETE FROM " + SqlName.quote(table.name) + " WHERE " + SqlName.quote(table.id.getName()) + " = ?", args);
    }

    private void execute(String sql, List<Object> args) throws DbException {
        SQLiteStatement st = null;
        try {
            st = database.compileStatement(sql);
            for (int i = 0; i < args.size(); i++) {
                TableInfo.bind(st, i + 1, args.get(i));
            }
            st.executeUpdateDelete();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (st != null) {
                st.close();
            }
        }
    }
}
