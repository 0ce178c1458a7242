/*
 * Runs at most one MQTT client at a time. A session counter and the client field are shared and
 * always changed under the instance lock. startMqtt bumps the counter through stopMqtt and then
 * connects and subscribes on a new thread. The thread keeps its client only if no start or stop
 * has bumped the counter in the meantime, and otherwise closes it. Messages go to the callback's
 * onArrived and the outcome goes to onFinish.
 */
package com.renrotix.app.mod.mqtt.serv;

import com.renrotix.app.mod.mqtt.NetMqttMain;
import com.renrotix.app.mod.mqtt.model.IMqttResCallback;
import com.quaromex.WzFramwork.base.CommonRes;
import com.quaromex.WzFramwork.base.api.ServApi;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Service part of NetMqttMain: one MQTT session (eclipse paho).
 */
public class NetMqttServApi extends ServApi {
    private static NetMqttServApi mNetMqttServApi;
    /**
     * The client of the current session, or null. It is written only while holding the instance
     * lock.
     */
    private MqttClient mClient;
    /**
     * Counts starts and stops. Each background connect keeps its own copy and compares it with
     * this field to learn whether its session is stale.
     */
    private int mSession;

    private NetMqttServApi(NetMqttMain main) {
        super(main);
    }

    /**
     * Only the first call's main is used.
     */
    public static NetMqttServApi getInstance(NetMqttMain main) {
        synchronized (NetMqttServApi.class) {
            if (mNetMqttServApi == null) {
                mNetMqttServApi = new NetMqttServApi(main);
            }
        }
        return mNetMqttServApi;
    }

    /**
     * Connects (on a thread of its own) to tcp://address:port as clientId with username and
     * password, subscribes to the topics with QoS 1, and hands every message to callback.onArrived.
     * callback.onFinish tells whether the session started. A running session is closed first.
     */
    public synchronized <T> void startMqtt(final String address, final int port, final String clientId,
                                           final String[] topics, final String username, final String password,
                                           final IMqttResCallback<T> callback) {
        stopMqtt();
        // Read after stopMqtt has bumped the counter. For example, with mSession at 3, stopMqtt
        // makes it 4 and this thread remembers 4. If another stop then makes it 5, the connect
        // below finds 4 != 5 and discards its client.
        final int session = mSession;
        // Connects on a separate thread so the caller is not blocked by the network connect and
        // subscribe.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                MqttClient client = null;
                try {
                    client = new MqttClient("tcp://" + address + ":" + port, clientId, new MemoryPersistence());
                    MqttConnectOptions options = new MqttConnectOptions();
                    options.setCleanSession(true);
                    options.setKeepAliveInterval(90);
                    if (username != null) {
                        options.setUserName(username);
                    }
                    if (password != null) {
                        options.setPassword(password.toCharArray());
                    }
                    client.setCallback(new MqttCallback() {
                        @Override
                        public void connectionLost(Throwable cause) {
                        }

                        @Override
                        public void messageArrived(String topic, MqttMessage message) {
                            if (callback != null) {
                                // A null message reaches the callback as an empty string.
                                callback.onArrived(topic, message == null ? "" : message.toString());
                            }
                        }

                        @Override
                        public void deliveryComplete(IMqttDeliveryToken token) {
                        }
                    });
                    client.connect(options);
                    if (topics != null && topics.length > 0) {
                        // One QoS entry per topic, all set to 1. A null or empty topics array
                        // skips subscribe, and the session still counts as started.
                        int[] qos = new int[topics.length];
                        for (int i = 0; i < qos.length; i++) {
                            qos[i] = 1;
                        }
                        client.subscribe(topics, qos);
                    }
                    // Uses the same lock as stopMqtt. A stop therefore either sees mClient already
                    // set and closes it, or bumps the counter first so that this thread drops the
                    // client.
                    synchronized (NetMqttServApi.this) {
                        if (session != mSession) {
                            // Throwing sends control to the catch below, which closes this client
                            // and reports failure.
                            throw new IllegalStateException("session replaced");
                        }
                        mClient = client;
                    }
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (client != null) {
                        closeClient(client);
                    }
                    ok = false;
                }
                // onFinish runs on the background thread, not on the thread that called startMqtt.
                if (callback != null) {
                    callback.onFinish(new CommonRes<T>(ok));
                }
            }
        }).start();
    }

    /**
     * Closes the running session, if any.
     */
    public synchronized void stopMqtt() {
        // Bumped even when no client is set, so a connect still in progress is marked stale and
        // throws its client away.
        mSession++;
        if (mClient != null) {
            try {
                if (mClient.isConnected()) {
                    mClient.disconnect();
                }
                mClient.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when disconnect or close threw, so the next start begins from no
            // client.
            mClient = null;
        }
    }

    /**
     * Closes a client that was never stored in mClient. Errors are only printed, so the caller can
     * go on to report failure.
     */
    private static void closeClient(MqttClient client) {
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            client.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
