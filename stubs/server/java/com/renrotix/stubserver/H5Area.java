// Stand-in backend (stubs/server): the endpoints the in-app browser and its JS-bridge commands call.
// Files a page downloads (fs.download) are served by name from the seed stubserver/h5.json; a page
// shared into a chat room (ROOM_PUBLIC_POST) is posted to that room's message list, for signed-in
// users and seeded rooms only.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class H5Area implements Area {

    public static final String SEED = "stubserver/h5.json";
    /** Path of the downloadable files; the file name follows. */
    public static final String FILES = "/h5/files/";

    final StubState state;
    private final Map<String, JSONObject> files = new LinkedHashMap<>();
    /** roomId -> the messages posted to it. */
    private final Map<Integer, List<JSONObject>> rooms = new LinkedHashMap<>();
    private int lastMsgId = 0;

    H5Area(StubState state) {
        this.state = state;
        JSONObject seed = JSON.parseObject(StubState.readResource(SEED));
        JSONObject f = seed.getJSONObject("files");
        for (String name : f.keySet()) {
            files.put(name, f.getJSONObject(name));
        }
        for (Object o : seed.getJSONArray("rooms")) {
            rooms.put(((JSONObject) o).getIntValue("roomId"), new ArrayList<JSONObject>());
        }
    }

    @Override
    public JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        if (path.startsWith(FILES)) {
            JSONObject file = file(path.substring(FILES.length()));
            return file == null ? StubServer.error(StubServer.NOT_FOUND) : file;
        }
        if (path.equals("/room/public/post/")) {              // ROOM_PUBLIC_POST
            return roomPost(q, uid);
        }
        return null;
    }

    private synchronized JSONObject file(String name) {
        JSONObject f = files.get(name);
        return f == null ? null : f.clone();
    }

    private synchronized JSONObject roomPost(Map<String, String> q, int uid) {
        if (uid == 0) {
            return StubServer.error(StubServer.NOT_LOGGED_IN);
        }
        List<JSONObject> room = rooms.get(StubServer.toInt(q.get("roomId")));
        if (room == null) {
            return StubServer.error(StubServer.NOT_FOUND);
        }
        boolean struct = "struct".equals(q.get("msgType"));
        if (struct ? StubServer.empty(q.get("content")) : StubServer.empty(q.get("msgText"))) {
            return StubServer.error(StubServer.BAD_PARAMS);
        }
        JSONObject msg = new JSONObject(true);
        msg.put("msgId", ++lastMsgId);
        msg.put("uid", uid);
        msg.put("place", q.get("place"));
        if (struct) {
            msg.put("msgType", "struct");
            msg.put("content", JSON.parseArray(q.get("content")));
        } else {
            msg.put("msgType", "text");
            msg.put("msgText", q.get("msgText"));
        }
        msg.put("ctime", StubServer.now());
        room.add(msg);
        JSONObject res = StubServer.ok();
        res.put("msgId", msg.get("msgId"));
        return res;
    }

    /** The messages posted to a room, as JSON text, oldest first. */
    public synchronized List<String> roomMessages(int roomId) {
        List<String> out = new ArrayList<>();
        List<JSONObject> room = rooms.get(roomId);
        if (room != null) {
            for (JSONObject m : room) {
                out.add(m.toJSONString());
            }
        }
        return out;
    }
}
