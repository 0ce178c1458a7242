// Stand-in backend (stubs/server): the endpoints of popups: medals, member level, rewards, campaigns.
// Its state starts from the seed file stubserver/popup.json: the medals, the medals each user has
// earned and been shown, the medal each user wears
// (MEDAL_ONOFF_SUBMIT) and each user's red-dot counts per item (MESSAGE_REDDOT / MESSAGE_REDDOT_CLEAR).
// It also serves the app's install packages the version update dialog downloads (APKS + file name).
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PopupArea implements Area {

    public static final String SEED = "stubserver/popup.json";
    /** Where the published install packages are served: APKS + file name. */
    public static final String APKS = "/download/apk/";

    final StubState state;

    // A medal earned later (award) waits in unseen until MEDAL_NEW_LIST hands it out, once.
    /** mid -> the medal. */
    private final Map<Integer, JSONObject> medals = new LinkedHashMap<>();
    /** uid -> mids earned and not yet shown. */
    private final Map<Integer, List<Integer>> unseen = new HashMap<>();
    /** uid -> mids earned. */
    private final Map<Integer, List<Integer>> earned = new HashMap<>();
    /** uid -> the mid worn. */
    private final Map<Integer, Integer> worn = new HashMap<>();
    /** uid -> red-dot item -> count. */
    private final Map<Integer, Map<Integer, Integer>> reddots = new HashMap<>();
    /** file name -> bytes of a published install package. */
    private final Map<String, byte[]> apks = new HashMap<>();

    PopupArea(StubState state) {
        this.state = state;
        JSONObject seed = JSON.parseObject(StubState.readResource(SEED));
        for (Object o : seed.getJSONArray("medals")) {
            JSONObject m = (JSONObject) o;
            medals.put(m.getInteger("mid"), m);
        }
        JSONObject e = seed.getJSONObject("earned");
        for (String uid : e.keySet()) {
            List<Integer> mine = new ArrayList<>();
            for (Object mid : e.getJSONArray(uid)) {
                mine.add((Integer) mid);
            }
            earned.put(Integer.parseInt(uid), mine);
        }
        JSONObject w = seed.getJSONObject("worn");
        for (String uid : w.keySet()) {
            worn.put(Integer.parseInt(uid), w.getInteger(uid));
        }
        JSONObject r = seed.getJSONObject("reddots");
        for (String uid : r.keySet()) {
            JSONObject items = r.getJSONObject(uid);
            for (String item : items.keySet()) {
                setReddot(Integer.parseInt(uid), Integer.parseInt(item), items.getInteger(item));
            }
        }
    }

    @Override
    public synchronized JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        if (path.equals("/medal/newlist/")) {                  // MEDAL_NEW_LIST
            return uid == 0 ? StubServer.error(StubServer.NOT_LOGGED_IN) : newMedals(uid);
        }
        if (path.equals("/medal/onoff/")) {                    // MEDAL_ONOFF_SUBMIT
            return uid == 0 ? StubServer.error(StubServer.NOT_LOGGED_IN) : wear(uid, q);
        }
        if (path.equals("/message/reddot/")) {                 // MESSAGE_REDDOT
            return uid == 0 ? StubServer.error(StubServer.NOT_LOGGED_IN) : reddots(uid, q.get("items"));
        }
        if (path.equals("/message/reddot/clear/")) {           // MESSAGE_REDDOT_CLEAR
            if (uid == 0) {
                return StubServer.error(StubServer.NOT_LOGGED_IN);
            }
            if (StubServer.empty(q.get("item"))) {
                return StubServer.error(StubServer.BAD_PARAMS);
            }
            setReddot(uid, StubServer.toInt(q.get("item")), 0);
            return StubServer.ok();
        }
        return null;
    }

    /** The medals the user earned since the last ask, each once; wearStatus 1 = can be worn, 2 = worn. */
    private JSONObject newMedals(int uid) {
        JSONArray list = new JSONArray();
        List<Integer> mids = unseen.remove(uid);
        if (mids != null) {
            for (int mid : mids) {
                JSONObject m = new JSONObject(true);
                m.putAll(medals.get(mid));
                m.put("wearStatus", Integer.valueOf(mid).equals(worn.get(uid)) ? 2 : 1);
                list.add(m);
            }
        }
        JSONObject res = StubServer.ok();
        res.put("medalList", list);
        return res;
    }

    /** Puts an earned medal on (wearStatus 1) or takes it off (any other). */
    private JSONObject wear(int uid, Map<String, String> q) {
        if (StubServer.empty(q.get("mid")) || StubServer.empty(q.get("wearStatus"))) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        int mid = StubServer.toInt(q.get("mid"));
        List<Integer> mine = earned.get(uid);
        if (mine == null || !mine.contains(mid)) {
            return StubServer.error(StubServer.NOT_FOUND);
        }
        if (StubServer.toInt(q.get("wearStatus")) == 1) {
            worn.put(uid, mid);
        } else if (Integer.valueOf(mid).equals(worn.get(uid))) {
            worn.remove(uid);
        }
        return StubServer.ok();
    }

    /** data: [{item, num}] for each asked item (comma-separated). */
    private JSONObject reddots(int uid, String items) {
        if (StubServer.empty(items)) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        JSONArray data = new JSONArray();
        for (String item : items.split(",")) {
            JSONObject d = new JSONObject(true);
            d.put("item", StubServer.toInt(item));
            d.put("num", reddot(uid, StubServer.toInt(item)));
            data.add(d);
        }
        JSONObject res = StubServer.ok();
        res.put("data", data);
        return res;
    }

    // ------------------------------------------------------------------ seeding / reading in tests

    /** Publishes an install package; gives the path it is served at (APKS + name). */
    public synchronized String publishApk(String name, byte[] data) {
        apks.put(name, data);
        return APKS + name;
    }

    /** The bytes of a published install package (path APKS + name); null when there is none. */
    synchronized byte[] apkFile(String path) {
        return apks.get(path.substring(APKS.length()));
    }

    /** The user earns a medal: the next MEDAL_NEW_LIST shows it. */
    public synchronized void award(int uid, int mid) {
        if (!medals.containsKey(mid)) {
            throw new IllegalArgumentException("no medal " + mid);
        }
        List<Integer> mine = earned.computeIfAbsent(uid, k -> new ArrayList<>());
        if (!mine.contains(mid)) {
            mine.add(mid);
        }
        unseen.computeIfAbsent(uid, k -> new ArrayList<>()).add(mid);
    }

    /** The mid the user wears, or 0. */
    public synchronized int wornMedal(int uid) {
        Integer mid = worn.get(uid);
        return mid == null ? 0 : mid;
    }

    public synchronized void setReddot(int uid, int item, int num) {
        reddots.computeIfAbsent(uid, k -> new HashMap<>()).put(item, num);
    }

    public synchronized int reddot(int uid, int item) {
        Map<Integer, Integer> mine = reddots.get(uid);
        Integer n = mine == null ? null : mine.get(item);
        return n == null ? 0 : n;
    }
}
