// Stand-in backend (stubs/server): the endpoints of background jobs: version check, badges, resource packages;
// and the message feed's MQTT broker (a served broker, Moquette, on loopback) whose host and port
// MESSAGE_TOKEN hands out.
package com.renrotix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.subscriptions.ISubscriptionsDirectory;
import io.moquette.broker.subscriptions.Subscription;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class BackgroundArea implements Area {

    static final String SEED = "stubserver/background.json";
    /** Where the package files are served: PACKAGES + file name. */
    static final String PACKAGES = "/respkg/";

    final StubState state;
    private final JSONArray stocks;
    /** Whether the collect side wants the devices' logs (answer of /user/wzlog). */
    private boolean logWanted = false;
    /** file name -> bytes of a published resource package. */
    private final Map<String, byte[]> packageFiles = new LinkedHashMap<>();

    /** Where the broker tells a client its uploaded token is not (or no longer) valid. */
    public static final String TOKEN_INVALID = "$SYS/tokenInvalidNotice";
    /** Where a client uploads its token after connecting. */
    static final String UPLOAD_TOKEN = "$SYS/uploadToken";

    /** The message feed's broker, started on first use. */
    private Server broker;
    private int brokerPort;
    private int clientCount;
    /** MQTT token -> uid, for the tokens MESSAGE_TOKEN handed out and not withdrawn. */
    private final Map<String, Integer> mqttTokens = new LinkedHashMap<>();
    /** clientId -> uid, for the connected clients that uploaded a valid token. */
    private final Map<String, Integer> feedClients = new LinkedHashMap<>();
    /** clientId -> the token it uploaded. */
    private final Map<String, String> uploaded = new LinkedHashMap<>();
    /** clientId -> the topics it subscribed. */
    private final Map<String, List<String>> subscribed = new LinkedHashMap<>();

    BackgroundArea(StubState state) {
        this.state = state;
        stocks = JSON.parseObject(StubState.readResource(SEED)).getJSONArray("stocks");
    }

    @Override
    public JSONObject answer(String method, String path, Map<String, String> q, int uid) {
        if (path.equals("/quotation/stock/dictionary/")) {     // STOCK_DATE_UPDATE
            JSONObject res = StubServer.ok();
            res.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            res.put("list", stocks.clone());
            return res;
        }
        return null;
    }

    /**
     * Publishes a new resource package: RES_UPDATE_URL then offers rVersion with one link to the
     * file, served at baseUrl + PACKAGES + fileName, and the files of the diff to add.
     */
    public synchronized void publishResPackage(String rName, int rVersion, String baseUrl, String fileName,
                                               byte[] data, String md5, String... add) {
        packageFiles.put(fileName, data);
        JSONObject link = new JSONObject(true);
        link.put("url", baseUrl + PACKAGES + fileName);
        link.put("md5", md5);
        link.put("type", "7z");
        link.put("size", data.length);
        JSONObject diff = new JSONObject(true);
        diff.put("add", new JSONArray(Arrays.<Object>asList((Object[]) add)));
        diff.put("update", new JSONArray());
        diff.put("remove", new JSONArray());
        JSONObject pkg = new JSONObject(true);
        pkg.put("rName", rName);
        pkg.put("rVersion", rVersion);
        pkg.put("links", new JSONArray(Arrays.<Object>asList(link)));
        pkg.put("diffInfo", diff);
        state.setResPackage(rName, pkg);
    }

    /** Answer of /user/wzlog: a WZLog part asks the device to upload its logs. */
    synchronized JSONObject wzlog() {
        JSONObject res = StubServer.ok();
        if (logWanted) {
            JSONObject log = new JSONObject(true);
            log.put("logLevel", 0);
            res.put("WZLog", log);
        }
        return res;
    }

    /** Asks the devices for their logs (true) or stops asking. */
    public synchronized void setLogWanted(boolean wanted) {
        logWanted = wanted;
    }

    // ------------------------------------------------------------------ message feed (MQTT)

    /** A new MQTT token for the user and a client id of its own (MESSAGE_TOKEN's token and clientId). */
    synchronized String[] issueMqttToken(int uid) {
        String token = "mq" + uid + "-" + Long.toHexString(System.nanoTime());
        mqttTokens.put(token, uid);
        return new String[]{token, "u" + uid + "-" + (++clientCount)};
    }

    /** The broker's port on the loopback host, the broker started on first use. */
    synchronized int brokerPort() throws IOException {
        if (broker == null) {
            Properties p = new Properties();
            p.setProperty("host", brokerHost());
            p.setProperty("port", "0");
            p.setProperty("websocket_port", "disabled");
            p.setProperty("allow_anonymous", "true");
            p.setProperty("persistence_enabled", "false");
            p.setProperty("telemetry_enabled", "false");
            Server s = new Server();
            s.startServer(new MemoryConfig(p), Collections.singletonList(new FeedWatch()));
            // the bound port is noted by a listener on the broker's own thread, shortly after the start
            long end = System.currentTimeMillis() + 10000;
            while (s.getPort() == 0 && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            if (s.getPort() == 0) {
                s.stopServer();
                throw new IOException("the MQTT broker did not bind a port");
            }
            brokerPort = s.getPort();
            broker = s;
        }
        return brokerPort;
    }

    static String brokerHost() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    /** Sends a message of the user's own feed topic (secret/uid) to the user's clients. */
    public void publishToUser(int uid, String json) throws IOException {
        brokerPort();
        publish("secret/" + uid, json);
    }

    /**
     * Withdraws the user's MQTT tokens (as when they expire) and tells the user's connected clients
     * on TOKEN_INVALID, as the feed's server does.
     */
    public void withdrawMqttTokens(int uid) {
        List<String> clients = new ArrayList<>();
        synchronized (this) {
            mqttTokens.values().removeAll(Collections.singleton(uid));
            for (Map.Entry<String, Integer> e : feedClients.entrySet()) {
                if (e.getValue() == uid) {
                    clients.add(e.getKey());
                }
            }
            feedClients.keySet().removeAll(clients);
        }
        for (String clientId : clients) {
            tokenInvalid(clientId);
        }
    }

    /** The connected clients of the user that uploaded a valid token, each with the topics it subscribed. */
    public synchronized Map<String, List<String>> feedClients(int uid) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : feedClients.entrySet()) {
            if (e.getValue() == uid) {
                List<String> topics = subscribed.get(e.getKey());
                out.put(e.getKey(), topics == null ? new ArrayList<String>() : new ArrayList<>(topics));
            }
        }
        return out;
    }

    /** The topics a connected client holds subscribed now. */
    public synchronized List<String> topicsOf(String clientId) {
        List<String> topics = subscribed.get(clientId);
        return topics == null ? new ArrayList<String>() : new ArrayList<>(topics);
    }

    /** The token each client uploaded, in the order they uploaded. */
    public synchronized Map<String, String> uploadedTokens() {
        return new LinkedHashMap<>(uploaded);
    }

    private void publish(String topic, String json) {
        broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(false).qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(json.getBytes(StandardCharsets.UTF_8))).build(), "stand-in");
    }

    /**
     * Sends TOKEN_INVALID to one client. The client does not subscribe to it: the broker subscribes
     * it itself (as a broker's auto-subscription does), through Moquette's subscription directory,
     * which its API does not hand out.
     */
    private void tokenInvalid(String clientId) {
        try {
            Field f = Server.class.getDeclaredField("dispatcher");
            f.setAccessible(true);
            Object postOffice = f.get(broker);
            Field d = postOffice.getClass().getDeclaredField("subscriptions");
            d.setAccessible(true);
            ((ISubscriptionsDirectory) d.get(postOffice)).add(
                    new Subscription(clientId, new Topic(TOKEN_INVALID), MqttQoS.AT_LEAST_ONCE));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        JSONObject notice = new JSONObject(true);
        notice.put("clientId", clientId);
        publish(TOKEN_INVALID, notice.toJSONString());
    }

    /** What the broker's clients do: token uploads (checked), subscriptions, leaving. */
    private class FeedWatch extends AbstractInterceptHandler {

        @Override
        public String getID() {
            return "stand-in-feed";
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            String topic = msg.getTopicName();
            String clientId = msg.getClientID();
            String text = msg.getPayload().toString(StandardCharsets.UTF_8);
            super.onPublish(msg);
            if (!UPLOAD_TOKEN.equals(topic)) {
                return;
            }
            String token = null;
            try {
                token = JSON.parseObject(text).getString("token");
            } catch (RuntimeException e) {
                // not JSON: no token
            }
            Integer uid;
            synchronized (BackgroundArea.this) {
                uploaded.put(clientId, token);
                uid = token == null ? null : mqttTokens.get(token);
                if (uid != null) {
                    feedClients.put(clientId, uid);
                }
            }
            if (uid == null) {
                tokenInvalid(clientId);
            }
        }

        @Override
        public void onSubscribe(InterceptSubscribeMessage msg) {
            synchronized (BackgroundArea.this) {
                List<String> topics = subscribed.get(msg.getClientID());
                if (topics == null) {
                    topics = new ArrayList<>();
                    subscribed.put(msg.getClientID(), topics);
                }
                topics.add(msg.getTopicFilter());
            }
        }

        @Override
        public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
            synchronized (BackgroundArea.this) {
                List<String> topics = subscribed.get(msg.getClientID());
                if (topics != null) {
                    topics.remove(msg.getTopicFilter());
                }
            }
        }

        @Override
        public void onDisconnect(InterceptDisconnectMessage msg) {
            left(msg.getClientID());
        }

        @Override
        public void onConnectionLost(InterceptConnectionLostMessage msg) {
            left(msg.getClientID());
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            error.printStackTrace();
        }

        private void left(String clientId) {
            synchronized (BackgroundArea.this) {
                feedClients.remove(clientId);
                subscribed.remove(clientId);
            }
        }
    }

    /** The bytes of a published package file (path PACKAGES + name); null when there is none. */
    synchronized byte[] packageFile(String path) {
        return packageFiles.get(path.substring(PACKAGES.length()));
    }

    /** The MD5 of the bytes, 32 hex digits. */
    public static String md5(byte[] data) {
        try {
            String hex = new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)).toString(16);
            StringBuilder sb = new StringBuilder(hex);
            while (sb.length() < 32) {
                sb.insert(0, '0');
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
