package com.renrotix.app.util.mqtt;

import android.content.Context;
import android.util.Log;

import com.renrotix.app.util.uidata.UIDataLoad;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

/**
 * MQTT管理
 */

public class MqttManager {
    private static MqttManager mMqttManager;
    private MqttClient client;
    private String[] topic;
    private int reConnectCount = 0;

    public static MqttManager getInstance() {
        if (mMqttManager == null) {
            synchronized (MqttManager.class) {
                if (mMqttManager == null) {
                    mMqttManager = new MqttManager();
                }
            }
        }
        return mMqttManager;
    }

    public void connectMqtt(final Context context, String uri, String clientId, String topics, String userTopic,
                            final String userToken, final String type, int port)
            throws MqttException {
        // MQTT的连接设置
        uri = "tcp://" + uri + ":" + port;
        // Close the previous client while topic still holds its topics.
        interruptMqtt();
        topic = new String[]{topics, userTopic};
        final int[] Qos = {1, 1};
        MemoryPersistence persistence = new MemoryPersistence();
        client = new MqttClient(uri, clientId, persistence);

        MqttConnectOptions options = new MqttConnectOptions();
        options.setServerURIs(new String[]{uri});
        options.setCleanSession(true);
        options.setKeepAliveInterval(90);
        options.setAutomaticReconnect(true);
        // 设置回调
        client.setCallback(getCallback(context, userToken, type, Qos));
        client.connect(options);

        subscribeTheme(userToken, type, Qos);
    }

    private MqttCallbackExtended getCallback(final Context context, final String userToken,
                                             final String type, final int[] Qos) {
        return new MqttCallbackExtended() {

            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                // 连接成功，需要上传用户的token
                if (reconnect) {
                    subscribeTheme(userToken, type, Qos);
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                // 断开连接
                cause.printStackTrace();
            }

            /**
             * 收到消息
             * topic：$SYS/tokenInvalidNotice、$SYS/tokenExpireNotice 时重新连接
             * @param topic 主题名称
             * @param mqttMessage 消息内容
             */
            @Override
            public void messageArrived(String topic, MqttMessage mqttMessage) {
                if (topic.equals("$SYS/tokenInvalidNotice")) {
                    reConnect(context);
                } else if (topic.equals("$SYS/tokenExpireNotice")) {
                    reConnect(context);
                }
                Log.e("MQTT", "数据" + mqttMessage);
                if (mqttMessage != null) {
                    MqttDataProcess.getInstance().processMqttData(mqttMessage.toString());
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
                // 发布完成
                System.out.println("deliveryComplete:"
                        + iMqttDeliveryToken.getMessageId());
                reConnectCount = 0;
            }
        };
    }

    /**
     * 订阅主题
     */
    private void subscribeTheme(String userToken, String type, int[] Qos) {
        // 连接成功，需要上传用户的token
        try {
            JSONObject object = new JSONObject();
            object.put("token", userToken);
            object.put("type", type);
            MqttMessage message = new MqttMessage(object.toString().getBytes());
            message.setQos(1);
            // 这里有可能上传失败
            client.getTopic("$SYS/uploadToken").publish(message).waitForCompletion();
            client.subscribe(topic, Qos);
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "MqttManager-subscribeTheme");
        }
        Log.e("MQTT", "订阅成功");
    }

    /**
     * MQTT断开
     */
    public void interruptMqtt() {
        if (client != null) {
            try {
                if (client.isConnected()) {
                    try {
                        client.unsubscribe(topic);
                    } catch (MqttException e) {
                        BizCollectMain.getInstance().getpControlApp().catchException(e, "MqttManager-interruptMqtt");
                    }
                    client.disconnect();
                }
                // Closed when disconnected too, which also ends its automatic reconnect.
                client.close();
            } catch (MqttException e) {
                BizCollectMain.getInstance().getpControlApp().catchException(e, "MqttManager-interruptMqtt");
            }
        }
    }

    /**
     * 重新连接MQTT只尝试3次；在自己的线程里做，客户端不许在它的回调线程里断开
     * @param context 上下文
     */
    private void reConnect(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 重新连接MQTT
                interruptMqtt();
                reConnectCount++;
                if(reConnectCount <= 3){
                    new UIDataLoad(context).getMqttToken();
                }
            }
        }).start();
    }
}
