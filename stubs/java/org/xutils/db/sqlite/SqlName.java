// Stand-in for xUtils3 (org.xutils, not served by any registry here): a helper of this
// replacement, not part of the app's calls. Quotes table and column names for SQLite.
package org.xutils.db.sqlite;

public final class SqlName {

    private SqlName() {
    }

    public static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
