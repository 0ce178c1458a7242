// Stand-in for xUtils3 (org.xutils, not served by any registry here): only the members this app
// calls. One condition "column op value" for a Selector; the value is bound as a parameter.
package org.xutils.db.sqlite;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class WhereBuilder {

    private static final List<String> OPERATORS =
            Arrays.asList("=", "==", "!=", "<>", "<", "<=", ">", ">=", "LIKE");

    private final String sql;
    private final List<Object> args;

    private WhereBuilder(String sql, List<Object> args) {
        this.sql = sql;
        this.args = args;
    }

    /**
     * @param columnName quoted as an SQL name
     * @param op         one of = == != <> < <= > >= like; a null value with = or != becomes
     *                   IS NULL / IS NOT NULL
     */
    public static WhereBuilder b(String columnName, String op, Object value) {
        String operator = op == null ? "" : op.trim().toUpperCase(Locale.US);
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        String column = SqlName.quote(columnName);
        if (value == null) {
            if ("=".equals(operator) || "==".equals(operator)) {
                return new WhereBuilder(column + " IS NULL", Collections.emptyList());
            }
            if ("!=".equals(operator) || "<>".equals(operator)) {
                return new WhereBuilder(column + " IS NOT NULL", Collections.emptyList());
            }
        }
        return new WhereBuilder(column + " " + operator + " ?", Collections.singletonList(value));
    }

    /** The condition with ? in place of the value. */
    public String getSql() {
        return sql;
    }

    /** The values for the ? of getSql(), in order. */
    public List<Object> getArgs() {
        return args;
    }
}
