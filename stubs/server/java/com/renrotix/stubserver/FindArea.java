// Stand-in backend (stubs/server): the endpoints of the find tab (发现). Its state starts from the
// seed file stubserver/find.json: the discovery items (DISCOVERY_LIST_URL), the user's functions
// (APPSYSTEM_DISCOVERY_LIST_URL), the notices and selection news of NEWS_GET_LIST for the tab's two
// pids, and the tab's ad plans (handed to StubState, which serves the ad paths).
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FindArea implements Area {

    public static final String SEED = "stubserver/find.json";
    /** NEWS_GET_LIST pids of the tab: notices (公告) and selection (精选). */
    public static final String PID_NOTICE = "100003083";
    public static final String PID_SELECT = "100003084";

    final StubState state;

    private final List<JSONObject> hotItems = new ArrayList<>();
    private final List<JSONObject> normalItems = new ArrayList<>();
    /** uid (or "default") -> the user's function items. */
    private final Map<String, List<JSONObject>> userItems = new LinkedHashMap<>();
    /** pid -> news, newest first. */
    private final Map<String, List<JSONObject>> news = new LinkedHashMap<>();
    private int lastNewsId = 0;

    FindArea(StubState state) {
        this.state = state;
        JSONObject seed = JSON.parseObject(StubState.readResource(SEED));
        for (Object o : seed.getJSONArray("discoveryHotItemArray")) {
            hotItems.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("discoveryNormalItemArray")) {
            normalItems.add((JSONObject) o);
        }
        JSONObject users = seed.getJSONObject("userItems");
        for (String key : users.keySet()) {
            userItems.put(key, items(users.getJSONArray(key)));
        }
        JSONObject lists = seed.getJSONObject("news");
        for (String pid : lists.keySet()) {
            news.put(pid, items(lists.getJSONArray(pid)));
        }
        for (Object o : seed.getJSONArray("adPlans")) {
            JSONObject p = (JSONObject) o;
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Object a : p.getJSONArray("advertplanList")) {
                ads.add(new LinkedHashMap<>((JSONObject) a));
            }
            state.putAdPlan(p.getString("bizKey"), p.getString("posKey"), ads);
        }
    }

    @Override
    public synchronized JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        if (path.equals("/appsystem/discovery/")) {            // DISCOVERY_LIST_URL
            JSONObject res = StubServer.ok();
            res.put("discoveryHotItemArray", sorted(hotItems));
            res.put("discoveryNormalItemArray", sorted(normalItems));
            res.put("WZST", StubServer.now());
            return res;
        }
        if (path.equals("/appsystem/discovery/user/")) {       // APPSYSTEM_DISCOVERY_LIST_URL
            return userFunctions(q, uid);
        }
        if (path.equals("/news/list/") && (PID_NOTICE.equals(q.get("pid")) || PID_SELECT.equals(q.get("pid")))) {
            return newsList(q);                                // NEWS_GET_LIST, the tab's two pids only
        }
        return null;
    }

    /**
     * The signed-in user's functions (their own list, else the default one). A token that is no
     * session is refused; a request without any token gets the default list.
     */
    private JSONObject userFunctions(Map<String, String> q, int uid) {
        boolean tokenSent = !StubServer.empty(q.get("_token")) || !StubServer.empty(q.get("token"));
        if (uid == 0 && tokenSent) {
            return StubServer.error(StubServer.NOT_LOGGED_IN);
        }
        List<JSONObject> own = uid == 0 ? null : userItems.get(String.valueOf(uid));
        JSONObject res = StubServer.ok();
        res.put("discoveryUserItemArray", sorted(own != null ? own : userItems.get("default")));
        return res;
    }

    /** One page (pn 1-based, pc per page) of the pid's news. */
    private JSONObject newsList(Map<String, String> q) {
        int pn = StubServer.toInt(q.get("pn"));
        int pc = StubServer.toInt(q.get("pc"));
        if (pn < 1 || pc < 1) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        List<JSONObject> all = news.get(q.get("pid"));
        JSONArray page = new JSONArray();
        for (int i = (pn - 1) * pc; i < Math.min(all.size(), pn * pc); i++) {
            page.add(all.get(i).clone());
        }
        JSONObject res = StubServer.ok();
        res.put("news", page);
        return res;
    }

    private static JSONArray sorted(List<JSONObject> items) {
        List<JSONObject> copy = new ArrayList<>(items);
        Collections.sort(copy, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(a.getIntValue("sort"), b.getIntValue("sort"));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject item : copy) {
            out.add(item.clone());
        }
        return out;
    }

    private static List<JSONObject> items(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : array) {
            out.add((JSONObject) o);
        }
        return out;
    }

    // ------------------------------------------------------------------ for tests

    /** Publishes a notice (公告, pid 100003083) on top of the list; gives its id. */
    public synchronized String addNotice(String title, String url) {
        JSONObject n = new JSONObject(true);
        n.put("id", "N" + (++lastNewsId));
        n.put("title", title);
        n.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        n.put("url", url);
        news.get(PID_NOTICE).add(0, n);
        return n.getString("id");
    }
}
