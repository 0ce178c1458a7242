// Stand-in backend (stubs/server): the endpoints of the old-version screens: the push history
// (Api_tipsList.cc) and the photo albums (Api_picDetail.cc). Their comments are NewsArea's
// /comment/list/ and /comment/post/. State from stubserver/old.json.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class OldScreensArea implements Area {

    public static final String SEED = "stubserver/old.json";

    final StubState state;

    /** pushed news, newest last as they were sent. */
    private final JSONArray pushes;
    /** album id -> {title, url, pics[], abstracts[]}. */
    private final JSONObject photos;

    OldScreensArea(StubState state) {
        this.state = state;
        JSONObject seed = JSON.parseObject(StubState.readResource(SEED));
        pushes = seed.getJSONArray("pushes");
        photos = seed.getJSONObject("photos");
    }

    @Override
    public synchronized JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        switch (path) {
            case "/Api_tipsList.cc":           // NEWS_TIPS_LIST
                return tipsList(q);
            case "/Api_picDetail.cc":          // PHOTO_DETAIL
                return picDetail(q);
            default:
                return null;
        }
    }

    /** Page pn (from 1) of pc pushes, newest first: {news: [{id, title, pic, time}]}. */
    private JSONObject tipsList(Map<String, String> q) {
        int pn = StubServer.toInt(q.get("pn"));
        int pc = StubServer.toInt(q.get("pc"));
        if (pn < 1 || pc < 1) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        JSONArray page = new JSONArray();
        for (int i = pushes.size() - 1 - (pn - 1) * pc; i >= 0 && page.size() < pc; i--) {
            page.add(pushes.get(i));
        }
        JSONObject res = StubServer.ok();
        res.put("news", page);
        return res;
    }

    /** One album: pics joined by "|", their notes by "||". */
    private JSONObject picDetail(Map<String, String> q) {
        JSONObject album = photos.getJSONObject(q.get("newsId") == null ? "" : q.get("newsId"));
        if (album == null) {
            return StubServer.error(StubServer.NOT_FOUND);
        }
        JSONObject res = StubServer.ok();
        res.put("title", album.getString("title"));
        res.put("url", album.getString("url"));
        res.put("pics", String.join("|", album.getJSONArray("pics").toJavaList(String.class)));
        res.put("pics_abstract", String.join("||", album.getJSONArray("abstracts").toJavaList(String.class)));
        return res;
    }
}
