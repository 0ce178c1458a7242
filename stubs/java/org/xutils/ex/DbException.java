// Stand-in for xUtils3 (org.xutils, not served by any registry here): only the members this app
// calls. Thrown by the DbManager calls when SQLite or the entity mapping fails.
package org.xutils.ex;

public class DbException extends Exception {
    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
