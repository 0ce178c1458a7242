// Stand-in backend (stubs/server): the endpoints of the news tab (情报): categories, news lists, detail, comments, collections.
// Its state starts from stubserver/news.json and grows with what users post (comments, collections, share links).
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NewsArea implements Area {

    public static final String SEED = "stubserver/news.json";
    /** NEWS_CHECK_COLLECTION: the news is in the user's collection. */
    static final int COLLECTED = 10343;
    /** COMMENT_POST: the user has not passed real-name verification. */
    static final int REAL_NAME_NEEDED = 10359;

    final StubState state;

    private final JSONArray categories;
    /** pid -> news of the category, newest first. */
    private final Map<String, JSONArray> news = new LinkedHashMap<>();
    private final JSONArray recommend;
    private final JSONObject details;
    private final JSONObject stockNews;
    /** authors of the seeded comments: uid -> {uid, nick, logo{thumb50}}. */
    private final Map<Integer, JSONObject> commentUsers = new LinkedHashMap<>();
    /** objType|objId -> comments, oldest first. */
    private final Map<String, List<JSONObject>> comments = new LinkedHashMap<>();
    private final Set<Integer> realNameUnverified = new HashSet<>();
    private boolean categoriesDown;
    /** uid -> ids of the news the user collected. */
    private final Map<Integer, Set<String>> collections = new LinkedHashMap<>();
    /** sid -> share record {sid, rf, rc, rid, url, title, surl}. */
    private final Map<String, JSONObject> shares = new LinkedHashMap<>();

    NewsArea(StubState state) {
        this.state = state;
        JSONObject seed = JSON.parseObject(StubState.readResource(SEED));
        categories = seed.getJSONArray("categories");
        JSONObject lists = seed.getJSONObject("news");
        for (String pid : lists.keySet()) {
            news.put(pid, lists.getJSONArray(pid));
        }
        recommend = seed.getJSONArray("recommend");
        details = seed.getJSONObject("details");
        stockNews = seed.getJSONObject("stockNews");
        for (Object o : seed.getJSONArray("commentUsers")) {
            JSONObject u = (JSONObject) o;
            commentUsers.put(u.getInteger("uid"), u);
        }
        JSONObject seeded = seed.getJSONObject("comments");
        for (String objId : seeded.keySet()) {
            List<JSONObject> list = new ArrayList<>();
            for (Object o : seeded.getJSONArray(objId)) {
                list.add((JSONObject) o);
            }
            // the seeded comments are news comments (objType 3)
            comments.put("3|" + objId, list);
        }
        for (Object o : seed.getJSONArray("realNameUnverified")) {
            realNameUnverified.add(((Number) o).intValue());
        }
    }

    @Override
    public synchronized JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        switch (path) {
            case "/news/category/":            // CATEGORY_URL
                return categoryList();
            case "/news/list/":                // NEWS_GET_LIST
                return newsList(q);
            case "/news/recommend/":           // NEWS_RECOMMEND_GET_LIST
                return recommendList(q);
            case "/news/get/":                 // NEWS_GET
                return newsGet(q);
            case "/news/stock/get/":           // NEWS_STOCK_GET
                return stockNewsGet(q);
            case "/comment/list/":             // COMMENT_GET_LIST
                return commentList(q);
            case "/comment/post/":             // COMMENT_POST
                return commentPost(q, uid);
            case "/news/collection/check/":    // NEWS_CHECK_COLLECTION
            case "/news/collection/add/":      // NEWS_ADD_COLLECTION
            case "/news/collection/delete/":   // NEWS_DELATE_COLLECTION
                return collection(path, q, uid);
            case "/share/makeurl/":            // SHARE_MAKE_URL
                return makeShareUrl(q);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ for tests

    /** Makes the category list answer with an error reply (no categories) until set back. */
    public synchronized void setCategoriesDown(boolean down) {
        categoriesDown = down;
    }

    /** The ids of the news the user has collected. */
    public synchronized List<String> collectionOf(int uid) {
        Set<String> set = collections.get(uid);
        return set == null ? new ArrayList<String>() : new ArrayList<>(set);
    }

    /** The texts of the comments on a news item (objType 3), oldest first. */
    public synchronized List<String> commentTexts(String newsId) {
        List<String> out = new ArrayList<>();
        List<JSONObject> list = comments.get("3|" + newsId);
        if (list != null) {
            for (JSONObject c : list) {
                out.add(c.getString("content"));
            }
        }
        return out;
    }

    /** Marks a user as not (yet) real-name verified: their comments are refused with 10359. */
    public synchronized void setRealNameVerified(int uid, boolean verified) {
        if (verified) {
            realNameUnverified.remove(uid);
        } else {
            realNameUnverified.add(uid);
        }
    }

    /** The share links made so far: sid -> the url they were made for. */
    public synchronized Map<String, String> shares() {
        Map<String, String> out = new LinkedHashMap<>();
        for (JSONObject s : shares.values()) {
            out.put(s.getString("sid"), s.getString("url"));
        }
        return out;
    }

    // ------------------------------------------------------------------ endpoints

    private JSONObject categoryList() {
        if (categoriesDown) {
            return StubServer.error(StubServer.NOT_FOUND);
        }
        JSONObject res = StubServer.ok();
        // hidden ones (state 0) go out too: the app leaves them out itself
        res.put("category", categories.clone());
        res.put("WZST", StubServer.now());
        return res;
    }

    private JSONObject newsList(Map<String, String> q) {
        JSONArray all = news.get(q.get("pid"));
        if (all == null) {
            // a pid of another area's list (e.g. the discovery notices)
            return null;
        }
        int pn = StubServer.toInt(q.get("pn"));
        int pc = StubServer.toInt(q.get("pc"));
        if (pn < 1 || pc < 1) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        JSONArray page = new JSONArray();
        for (int i = (pn - 1) * pc; i < all.size() && i < pn * pc; i++) {
            page.add(all.get(i));
        }
        JSONObject res = StubServer.ok();
        res.put("news", page);
        return res;
    }

    private JSONObject recommendList(Map<String, String> q) {
        int pageNum = StubServer.toInt(q.get("pageNum"));
        String afterRid = q.get("afterRid");
        if (pageNum < 1 || StubServer.empty(afterRid)) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        int from = StubServer.toInt(q.get("start"));
        if (!"0".equals(afterRid)) {
            from = -1;
            for (int i = 0; i < recommend.size(); i++) {
                if (afterRid.equals(recommend.getJSONObject(i).getString("rid"))) {
                    from = i + 1;
                    break;
                }
            }
            if (from < 0) {
                return StubServer.error(StubServer.NOT_FOUND);
            }
        }
        JSONArray page = new JSONArray();
        for (int i = from; i < recommend.size() && i < from + pageNum; i++) {
            page.add(recommend.get(i));
        }
        JSONObject res = StubServer.ok();
        res.put("list", page);
        return res;
    }

    private JSONObject newsGet(Map<String, String> q) {
        JSONObject d = details.getJSONObject(q.get("newsId") == null ? "" : q.get("newsId"));
        if (d == null) {
            return StubServer.error(StubServer.NOT_FOUND);
        }
        JSONObject res = StubServer.ok();
        res.putAll(d);
        return res;
    }

    private JSONObject stockNewsGet(Map<String, String> q) {
        JSONObject d = stockNews.getJSONObject(q.get("newsId") == null ? "" : q.get("newsId"));
        if (d == null) {
            return null; // not one of these: QuoteArea's stock news may know it
        }
        JSONObject res = StubServer.ok();
        res.put("data", d.clone());
        return res;
    }

    private JSONObject commentList(Map<String, String> q) {
        if (StubServer.empty(q.get("objType")) || StubServer.empty(q.get("objId"))) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        List<JSONObject> all = comments.get(q.get("objType") + "|" + q.get("objId"));
        if (all == null) {
            all = new ArrayList<>();
        }
        int start = Math.max(0, StubServer.toInt(q.get("start")));
        int pageNum = StubServer.toInt(q.get("pageNum"));
        if (pageNum < 1) {
            pageNum = 20;
        }
        // newest first
        JSONArray list = new JSONArray();
        Map<Integer, JSONObject> authors = new LinkedHashMap<>();
        for (int i = all.size() - 1 - start; i >= 0 && i > all.size() - 1 - start - pageNum; i--) {
            JSONObject c = all.get(i).clone();
            // kept in epoch seconds, answered as the app's rows show a time
            c.put("ctime", StubServer.shownTime(c.getLongValue("ctime")));
            list.add(c);
            int suid = c.getIntValue("suid");
            authors.put(suid, author(suid));
        }
        JSONObject res = StubServer.ok();
        if ("1".equals(q.get("totalFlag"))) {
            res.put("total", all.size());
        }
        res.put("list", list);
        res.put("userInfos", new JSONArray(new ArrayList<Object>(authors.values())));
        return res;
    }

    /** {uid, nick, logo{thumb50}} of a comment's writer: a signed-up user, else a seeded author. */
    private JSONObject author(int uid) {
        JSONObject u = state.user(uid);
        if (u != null) {
            JSONObject a = new JSONObject(true);
            a.put("uid", uid);
            a.put("nick", u.getString("nick"));
            JSONObject logo = new JSONObject(true);
            logo.put("thumb50", u.getString("logo") == null ? "" : u.getString("logo"));
            a.put("logo", logo);
            return a;
        }
        JSONObject seeded = commentUsers.get(uid);
        if (seeded != null) {
            return seeded;
        }
        JSONObject a = new JSONObject(true);
        a.put("uid", uid);
        a.put("nick", "");
        a.put("logo", new JSONObject());
        return a;
    }

    private JSONObject commentPost(Map<String, String> q, int uid) {
        if (uid == 0) {
            return StubServer.error(StubServer.NOT_LOGGED_IN);
        }
        String content = q.get("content");
        if (StubServer.empty(q.get("objType")) || StubServer.empty(q.get("objId"))
                || content == null || content.trim().isEmpty()) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        if (realNameUnverified.contains(uid)) {
            return StubServer.error(REAL_NAME_NEEDED);
        }
        JSONObject c = new JSONObject(true);
        c.put("content", content);
        c.put("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        c.put("suid", uid);
        String key = q.get("objType") + "|" + q.get("objId");
        List<JSONObject> list = comments.get(key);
        if (list == null) {
            list = new ArrayList<>();
            comments.put(key, list);
        }
        list.add(c);
        return StubServer.ok();
    }

    private JSONObject collection(String path, Map<String, String> q, int uid) {
        if (uid == 0) {
            return StubServer.error(StubServer.NOT_LOGGED_IN);
        }
        String newsId = q.get("newsId");
        if (StubServer.empty(newsId)) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        Set<String> set = collections.get(uid);
        if (set == null) {
            set = new java.util.LinkedHashSet<>();
            collections.put(uid, set);
        }
        if (path.endsWith("/check/")) {
            return set.contains(newsId) ? StubServer.error(COLLECTED) : StubServer.ok();
        }
        if (path.endsWith("/add/")) {
            if (!set.add(newsId)) {
                return StubServer.error(COLLECTED);
            }
            return StubServer.ok();
        }
        return set.remove(newsId) ? StubServer.ok() : StubServer.error(StubServer.NOT_FOUND);
    }

    private JSONObject makeShareUrl(Map<String, String> q) {
        if (StubServer.empty(q.get("url")) || StubServer.empty(q.get("rid"))) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        String sid = "s" + (shares.size() + 1);
        JSONObject s = new JSONObject(true);
        s.put("sid", sid);
        for (String k : new String[]{"rf", "rc", "rid", "url", "title"}) {
            s.put(k, q.get(k));
        }
        String surl = "https://s.news.example/" + sid;
        s.put("surl", surl);
        shares.put(sid, s);
        JSONObject res = StubServer.ok();
        res.put("sid", sid);
        res.put("surl", surl);
        return res;
    }
}
