// Stand-in backend (stubs/server): the endpoints of the community tab (社群). Its state is the forum's
// threads and each user's last daily sign-in, seeded from stubserver/bbs.json; the portal list pages
// through the threads of a column in the asked order, the sign state tells whether the user of the
// request signed in today.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BbsArea implements Area {

    public static final String SEED = "stubserver/bbs.json";

    final StubState state;
    private final List<JSONObject> threads = new ArrayList<>();
    /** uid -> time (s) of the last daily sign-in. */
    private final Map<Integer, Long> signs = new LinkedHashMap<>();
    private final int hotHeats;
    private final int klineFid;

    BbsArea(StubState state) {
        this.state = state;
        JSONObject seed = JSON.parseObject(StubState.readResource(SEED));
        hotHeats = seed.getIntValue("hotHeats");
        klineFid = seed.getIntValue("klineFid");
        for (Object o : seed.getJSONArray("threads")) {
            threads.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("signs")) {
            JSONObject s = (JSONObject) o;
            signs.put(s.getInteger("uid"), s.getLong("signTime"));
        }
    }

    @Override
    public JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        if (path.equals("/discuz/portal/list/")) {            // BBS_PORTAL_LIST_URL
            return portalList(q);
        } else if (path.equals("/discuz/dsusign/")) {         // BBS_DISCUZ_DSUSIGN_URL
            return uid == 0 ? StubServer.error(StubServer.NOT_LOGGED_IN) : signState(uid);
        }
        return null;
    }

    private synchronized JSONObject portalList(Map<String, String> q) {
        String col = q.get("col") == null ? "all" : q.get("col");
        final String sort = q.get("sort") == null ? "dateline" : q.get("sort");
        if (!(col.equals("all") || col.equals("digest") || col.equals("hot") || col.equals("kline"))
                || !(sort.equals("dateline") || sort.equals("lastpost"))) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject t : threads) {
            if (col.equals("all")
                    || (col.equals("digest") && t.getIntValue("digest") > 0)
                    || (col.equals("hot") && t.getIntValue("heats") >= hotHeats)
                    || (col.equals("kline") && t.getIntValue("fid") == klineFid)) {
                found.add(t);
            }
        }
        // newest first by the asked time; the later thread first on a tie
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Long.compare(b.getLongValue(sort), a.getLongValue(sort));
                return c != 0 ? c : Long.compare(b.getLongValue("tid"), a.getLongValue("tid"));
            }
        });
        int start = Math.max(0, StubServer.toInt(q.get("start")));
        int pageNum = StubServer.empty(q.get("pageNum")) ? 10 : Math.max(0, StubServer.toInt(q.get("pageNum")));
        JSONArray list = new JSONArray();
        for (int i = start; i < found.size() && i < start + pageNum; i++) {
            JSONObject t = found.get(i);
            JSONObject item = new JSONObject(true);
            item.put("tid", t.getString("tid"));
            item.put("subject", t.getString("subject"));
            item.put("author", t.getString("author"));
            item.put("pic", t.getJSONArray("pic") == null ? new JSONArray() : t.getJSONArray("pic"));
            item.put("publine", StubServer.shownTime(t.getLongValue("dateline")));
            item.put("replies", t.getString("replies"));
            item.put("dateline", t.getString("dateline"));
            list.add(item);
        }
        JSONObject res = StubServer.ok();
        res.put("total", found.size());
        res.put("list", list);
        return res;
    }

    private synchronized JSONObject signState(int uid) {
        Long at = signs.get(uid);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        day.setTimeZone(StubServer.ZONE);
        boolean today = at != null && day.format(new Date(at * 1000)).equals(day.format(new Date()));
        JSONObject res = StubServer.ok();
        res.put("hasSign", today ? 1 : 0);
        res.put("signTime", at == null ? "" : String.valueOf(at));
        return res;
    }

    // ------------------------------------------------------------------ for tests

    /** A new thread posted now in forum fid, as the forum's post page would add it. */
    public synchronized void post(String tid, int fid, String subject, String author) {
        long now = System.currentTimeMillis() / 1000;
        JSONObject t = new JSONObject(true);
        t.put("tid", tid);
        t.put("fid", fid);
        t.put("subject", subject);
        t.put("author", author);
        t.put("pic", new JSONArray());
        t.put("replies", 0);
        t.put("heats", 0);
        t.put("digest", 0);
        t.put("dateline", now);
        t.put("lastpost", now);
        threads.add(t);
    }

    /** Records the user's daily sign-in now, as the forum's sign page would. */
    public synchronized void signIn(int uid) {
        signs.put(uid, System.currentTimeMillis() / 1000);
    }
}
