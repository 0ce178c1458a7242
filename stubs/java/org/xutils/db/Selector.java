// Stand-in for xUtils3 (org.xutils, not served by any registry here): only the members this app
// calls. A query over one entity table: where, orderBy, limit and offset, then findFirst,
// findAll or count. The where value, limit and offset are bound as parameters.
package org.xutils.db;

import org.xutils.db.sqlite.SqlName;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

public final class Selector<T> {

    private final DbManagerImpl db;
    private final TableInfo<T> table;
    private WhereBuilder where;
    private String orderBy;
    private boolean desc;
    private int limit;
    private int offset;

    Selector(DbManagerImpl db, TableInfo<T> table) {
        this.db = db;
        this.table = table;
    }

    /** A null where selects every row. */
    public Selector<T> where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector<T> orderBy(String columnName, boolean desc) {
        this.orderBy = columnName;
        this.desc = desc;
        return this;
    }

    /** At most this many rows; 0 or less means no limit. */
    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** The first matching row, or null when none matches. */
    public T findFirst() throws DbException {
        int savedLimit = limit;
        limit = 1;
        try {
            List<T> rows = findAll();
            return rows.isEmpty() ? null : rows.get(0);
        } finally {
            limit = savedLimit;
        }
    }

    /** The matching rows; an empty list when none matches. */
    public List<T> findAll() throws DbException {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(SqlName.quote(table.name));
        appendWhere(sql, args);
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(SqlName.quote(orderBy)).append(desc ? " DESC" : " ASC");
        }
        if (limit > 0 || offset > 0) {
            sql.append(" LIMIT ?");
            args.add(limit > 0 ? limit : -1);
            if (offset > 0) {
                sql.append(" OFFSET ?");
                args.add(offset);
            }
        }
        return db.query(table, sql.toString(), args);
    }

    /** How many rows match (limit and offset do not apply). */
    public long count() throws DbException {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ").append(SqlName.quote(table.name));
        appendWhere(sql, args);
        return db.count(sql.toString(), args);
    }

    private void appendWhere(StringBuilder sql, List<Object> args) {
        if (where != null) {
            sql.append(" WHERE ").append(where.getSql());
            args.addAll(where.getArgs());
        }
    }
}
