/*
 * Runs the page's local database calls through an opened CommonH5Activity, with the SQL the page
 * sends. The sql helper wraps each statement in a call, and rows reads the table back in code
 * order. pageWithTable drops and rebuilds the watch table, so each test starts from an empty table
 * with code, name and price columns.
 */
package com.renrotix.app.mod.biz.device.control.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.activity.H5Page;
import com.renrotix.stubserver.StandInTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The page's local database calls (db.*), run as the page gives its SQL, through an opened CommonH5Activity. */
@RunWith(StandInTestRunner.class)
public class JsDeviceDbCallTest {

    /** Runs sql with the call method and gives the answer the page gets in result. */
    private static JSONObject sql(H5Page page, String method, String sql) {
        JSONObject query = new JSONObject();
        query.put("sql", sql);
        // The bridge reply must carry errorCode 0 even when the SQL fails; the database's own
        // outcome sits inside result.
        JSONObject reply = page.callAndWait(method, query.toJSONString());
        assertEquals(0, reply.getIntValue("errorCode"));
        // result comes back as a JSON string, so it is parsed a second time to reach the database
        // answer.
        JSONObject answer = JSON.parseObject(reply.getString("result"));
        assertEquals(method, answer.getString("method"));
        return answer;
    }

    private static JSONArray rows(H5Page page) {
        // Ordering by code puts 000002 before 600519, so row 0 is always the second stock.
        JSONObject answer = sql(page, "db.select", "SELECT code, name, price FROM watch ORDER BY code");
        assertEquals(0, answer.getIntValue("errorCode"));
        return answer.getJSONArray("result");
    }

    private static H5Page pageWithTable() {
        H5Page page = H5Page.open("https://app.example/webview/v2/db/");
        // Dropping first clears a table left by an earlier test.
        sql(page, "db.drop", "DROP TABLE IF EXISTS watch");
        assertEquals(0, sql(page, "db.create", "CREATE TABLE watch (code TEXT PRIMARY KEY, name TEXT)").getIntValue("errorCode"));
        // price is added by ALTER, so every insert and select also tests the altered table.
        assertEquals(0, sql(page, "db.alter", "ALTER TABLE watch ADD COLUMN price REAL").getIntValue("errorCode"));
        return page;
    }

    @Test
    public void createInsertSelect() {
        H5Page page = pageWithTable();
        assertEquals(0, sql(page, "db.insert", "INSERT INTO watch (code, name, price) VALUES ('600519', '贵州茅台', 1688.5)").getIntValue("errorCode"));
        sql(page, "db.insert", "INSERT INTO watch (code, name) VALUES ('000002', '万科A')");
        JSONArray rows = rows(page);
        assertEquals(2, rows.size());
        assertEquals("万科A", rows.getJSONObject(0).getString("name"));
        // A row inserted without a price still carries the price key, with a null value.
        assertTrue(rows.getJSONObject(0).containsKey("price"));
        assertEquals(null, rows.getJSONObject(0).get("price"));
        assertEquals(1688.5, rows.getJSONObject(1).getDoubleValue("price"), 0.0001);
    }

    @Test
    public void updateAndDelete() {
        H5Page page = pageWithTable();
        sql(page, "db.insert", "INSERT INTO watch (code, name, price) VALUES ('600519', '贵州茅台', 1688.5)");
        sql(page, "db.insert", "INSERT INTO watch (code, name, price) VALUES ('000002', '万科A', 7.1)");
        assertEquals(0, sql(page, "db.update", "UPDATE watch SET price = 7.3 WHERE code = '000002'").getIntValue("errorCode"));
        assertEquals(7.3, rows(page).getJSONObject(0).getDoubleValue("price"), 0.0001);
        // Deleting 600519 leaves one row out of two.
        assertEquals(0, sql(page, "db.delete", "DELETE FROM watch WHERE code = '600519'").getIntValue("errorCode"));
        assertEquals(1, rows(page).size());
    }

    @Test
    public void dropAndBadSqlAnswerAnError() {
        H5Page page = pageWithTable();
        assertEquals(0, sql(page, "db.drop", "DROP TABLE watch").getIntValue("errorCode"));
        JSONObject answer = sql(page, "db.select", "SELECT * FROM watch");
        // With the table dropped, the bridge call still succeeds, but the database answer carries
        // errorCode -1 and names the missing table in its message.
        assertEquals(-1, answer.getIntValue("errorCode"));
        assertTrue(answer.getString("message"), answer.getString("message").contains("watch"));
    }
}
