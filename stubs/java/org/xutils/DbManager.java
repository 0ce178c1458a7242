// Stand-in for xUtils3 (org.xutils, not served by any registry here): only the members this app
// calls. An entity database on android.database.sqlite: x.getDb(config) opens it. Each entity
// class is one table named after the class, with one column per instance field (String, numbers,
// boolean, char, Date, byte[]); a field named "id" is the key, an int/long one numbered by SQLite.
package org.xutils;

import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;

public interface DbManager {

    /** Inserts one entity, or each entity of a List. A generated id is written back to the entity. */
    void save(Object entity) throws DbException;

    /** Writes the named columns (all of them when none are named) of the row with the entity's id. */
    void update(Object entity, String... updateColumnNames) throws DbException;

    /** Deletes the row of one entity, or of each entity of a List, by its id. */
    void delete(Object entity) throws DbException;

    void dropTable(Class<?> entityType) throws DbException;

    <T> Selector<T> selector(Class<T> entityType) throws DbException;

    SQLiteDatabase getDatabase();

    interface DbOpenListener {
        void onDbOpened(DbManager db);
    }

    interface DbUpgradeListener {
        void onUpgrade(DbManager db, int oldVersion, int newVersion);
    }

    class DaoConfig {
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private DbOpenListener dbOpenListener;
        private DbUpgradeListener dbUpgradeListener;

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public DaoConfig setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
            return this;
        }

        public DaoConfig setDbOpenListener(DbOpenListener dbOpenListener) {
            this.dbOpenListener = dbOpenListener;
            return this;
        }

        public DaoConfig setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
            this.dbUpgradeListener = dbUpgradeListener;
            return this;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public DbOpenListener getDbOpenListener() {
            return dbOpenListener;
        }

        public DbUpgradeListener getDbUpgradeListener() {
            return dbUpgradeListener;
        }
    }
}
