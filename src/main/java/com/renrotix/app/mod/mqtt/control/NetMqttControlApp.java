/*
 * Keeps an MQTT session going by fetching fresh credentials when the broker reports a bad token.
 * reqMqttToken fetches a token over HTTP and startWork opens MQTT with it. Each arrived message
 * goes through dispatchMsg, which calls reqMqttToken again for the two token notice topics,
 * closing the loop. The singleton holds the module so it can reach the module's service API.
 */
package com.renrotix.app.mod.mqtt.control;

import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.mqtt.NetMqttMain;
import com.renrotix.app.mod.mqtt.model.IMqttResCallback;
import com.renrotix.app.mod.mqtt.model.MqttTokenInfo;
import com.renrotix.app.mod.mqtt.model.TokenIfo;
import com.renrotix.app.mod.mqtt.model.TopicInfo;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.base.CommonRes;
import com.quaromex.WzFramwork.base.app.ControlApp;

import java.util.HashMap;

public class NetMqttControlApp extends ControlApp {
    private static NetMqttControlApp mNetMqttControlApp = null;
    private NetMqttMain    mMain;

    protected NetMqttControlApp(NetMqttMain main){
        super(main);
        mMain = main;
    }

    /**
     * The main argument matters only on the first call; later calls return the existing instance
     * and ignore it.
     */
    public static NetMqttControlApp getInstance(NetMqttMain main) {
        synchronized (NetMqttControlApp.class) {
            if (mNetMqttControlApp == null) {
                mNetMqttControlApp = new NetMqttControlApp(main);
            }
        }
        return mNetMqttControlApp;
    }

    @Override
    public void born() {
        super.born();
    }

    public <T>  void startWork(String address, int port, String clientId, String[] subTopic,String username, String password) {
        // The start result passed to onFinish is not used; only arrived messages are acted on.
        mMain.servApi.startMqtt(address, port,clientId, subTopic,username, password, new IMqttResCallback<T>() {
            @Override
            public void onFinish(CommonRes<T> pRes) {
            }

            @Override
            public void onArrived(String topic, String msg) {
                dispatchMsg(topic,msg);
            }
        });
    }

    private void dispatchMsg(String topic, String msg){
        // Any other topic is dropped; topic must be non-null because equals is called on it.
        if(topic.equals("$SYS/tokenInvalidNotice") || topic.equals("$SYS/tokenExpireNotice")){
            reqMqttToken();
        }
    }

    public void reqMqttToken(){
        // Does nothing when the network is unavailable, and no retry is scheduled from here.
        if(NetWorkUtils.getInstance().isNetworkAvailable(BaseApplication.getInstance())){
            HashMap<String, String> maps=new HashMap<>();
            NetWorkUtils.getInstance().get(BaseApplication.getInstance(), AppConstants.MESSAGE_TOKEN, maps, new INetWorkCallback() {
                @Override
                public void onSuccess(String result) {
                    MqttTokenInfo mqttTokenInfo= JSONObject.parseObject(result,MqttTokenInfo.class);
                    TokenIfo tokenIfo=mqttTokenInfo.getData();
                    TopicInfo topicInfo=tokenIfo.getTopic();
                    // The two subscriptions come from the token's topic info, view first and then
                    // secret; the token goes in as the MQTT username and its type as the password.
                    String[] arr=new String[2];
                    arr[0]=topicInfo.getView();
                    arr[1]=topicInfo.getSecret();
                    startWork(tokenIfo.getHost(),tokenIfo.getTcpPort(),tokenIfo.getClientId(),arr,tokenIfo.getToken(),tokenIfo.getType());
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled() {

                }

                @Override
                public void onFinished() {
                    // Sets the application's isLaunch flag from the finish callback rather than
                    // from onSuccess, so setting it does not depend on the response parsing.
                    BaseApplication.getInstance().isLaunch = true;
                }
            });

        }
    }
}
