package com.renrotix.app.util.mqtt;

import com.renrotix.app.R;
import com.renrotix.app.entity.GrassUpgradEventInfo;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.member.constants.MemberConstants;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MqttDataProcess {
    private static MqttDataProcess mMqttDataProcess;
    private List numberList = new ArrayList();

    public static MqttDataProcess getInstance() {
        if (mMqttDataProcess == null) {
            synchronized (MqttDataProcess.class) {
                if (mMqttDataProcess == null) {
                    mMqttDataProcess = new MqttDataProcess();
                }
            }
        }
        return mMqttDataProcess;
    }

    /**
     * 处理MQTT推送过来的数据
     *
     * @param msg MQTT推送过来的数据
     */
    public void processMqttData(String msg) {
        if (msg == null || msg.length() <= 0){
            return;
        }
        try {
            JSONObject root = new JSONObject(msg);
            // 种草气泡：user/Power
            String mark = JsonUtil.getString(root, "mark");
            // 经验 exp
            String theme = JsonUtil.getString(root, "type");
            JSONObject info = JsonUtil.getJsonObject(root, "info");
            int number = JsonUtil.getInt(info, "number");
            if (numberList.contains(number)) {
                return;
            } else {
                numberList.add(number);
            }
            // 类型 add / levelUp
            String type = JsonUtil.getString(info, "type");
            JSONArray messageArr = JsonUtil.getJSONArray(info, "message");

            String des = "";    // 草地名称
            String level = "";   // 升级后草长等级
            String gold = "";    // 金币
            String exp = "";     // 增加经验值
            String seed = "";    // 种子数量
            String order = "";   // 排名

            for (int i = 0; i < messageArr.length(); i++) {
                String name = JsonUtil.getString(messageArr.getJSONObject(i), "name");
                if (name.equals(MqttConstants.EXP)) {
                    exp = JsonUtil.getString(messageArr.getJSONObject(i), "value");
                } else if (name.equals(MqttConstants.DES)) {
                    des = JsonUtil.getString(messageArr.getJSONObject(i), "value");
                } else if (name.equals(MqttConstants.GOLD)) {
                    gold = JsonUtil.getString(messageArr.getJSONObject(i), "value");
                } else if (name.equals(MqttConstants.ORDER)) {
                    order = JsonUtil.getString(messageArr.getJSONObject(i), "value");
                } else if (name.equals(MqttConstants.STAGE)) {
                    String stage = JsonUtil.getString(messageArr.getJSONObject(i), "value");
                } else if (name.equals(MqttConstants.LEVEL)) {
                    level = JsonUtil.getString(messageArr.getJSONObject(i), "value");
                } else if (name.equals(MqttConstants.SEED)) {
                    seed = JsonUtil.getString(messageArr.getJSONObject(i), "value");
                }
            }

            // 种草气泡： user/Power
            if (mark.equals(MqttConstants.MARK_USER_POWER) && theme.equals(MqttConstants.MARK_TYPE_EXP)) {
                // 经验值提升
                if (type.equals(MqttConstants.MARK_TYPE_EXP_ADD)) {
                    addGrass(des, exp, seed);
                } else if (type.equals(MqttConstants.MARK_TYPE_LEVELUP)) {
                    // 升级
                    upgradeMember(level, gold, exp, seed, order);
                }
            }
        } catch (Exception e) {
            BizCollectMain.getInstance().getpControlApp().catchException(e, "MqttDataProcess-processMqttData");
        }
    }

    /**
     * 增加长草路
     */
    private void addGrass(String des, String exp, String seed) {
        if(des.equals(MqttConstants.GRASS_SHARE)){
            eventPost(new GrassUpgradEventInfo("member_sharesuccess", 0, "", "", "", exp, seed, "", ""));
        }
        else{
            eventPost(new GrassUpgradEventInfo("member_increasegrass", 0, "", "", "", exp, seed, "", des));
        }
    }

    /**
     * 会员升级
     */
    private void upgradeMember(String level, String gold, String exp, String seed, String order) {
        Map<String, Object> kingGradeInfo = getKingGrade(level);
        int img = (int) kingGradeInfo.get("img");
        String currGrade = (String) kingGradeInfo.get("start");
        String upgradeGrade = (String) kingGradeInfo.get("end");
        eventPost(new GrassUpgradEventInfo("member_kinggrade", img, currGrade, upgradeGrade, gold, exp, seed, order, ""));
    }

    /**
     * 获取王者等级信息
     *
     * @param grade 升级后的王粉等级
     */
    public Map<String, Object> getKingGrade(String grade) {
        // 未知等级按从零级升至一级处理
        String upgradeGrade = "白银王粉一级";
        String currGrade = "白银王粉零级";
        int img = R.drawable.baiyinwangfen1;
        Map<String, Object> map = new HashMap<>();
        if (grade.equals("2")) {
            // 从王者等级零，升级一级
            img = R.drawable.baiyinwangfen1;
            currGrade = "白银王粉零级";
            upgradeGrade = "白银王粉一级";
        } else if (grade.equals("3")) {
            // 从王者等级一，升级二级
            img = R.drawable.baiyinwangfen2;
            currGrade = "白银王粉一级";
            upgradeGrade = "白银王粉二级";
        } else if (grade.equals("4")) {
            // 从王者等级二，升级三级
            img = R.drawable.baiyinwangfen3;
            currGrade = "白银王粉二级";
            upgradeGrade = "白银王粉三级";
        } else if (grade.equals("5")) {
            // 从王者等级三，升级四级
            img = R.drawable.baiyinwangfen4;
            currGrade = "白银王粉三级";
            upgradeGrade = "白银王粉四级";
        } else if (grade.equals("6")) {
            // 从王者等级四，升级五级
            img = R.drawable.baiyinwangfen5;
            currGrade = "白银王粉四级";
            upgradeGrade = "白银王粉五级";
        } else if (grade.equals("7")) {
            // 从王者等级五，升级黄金会员一级
            img = R.drawable.huangjinwangfen1;
            currGrade = "白银王粉五级";
            upgradeGrade = "黄金王粉一级";
        } else if (grade.equals("8")) {
            // 从黄金王者等级一，升级二级
            img = R.drawable.huangjinwangfen2;
            currGrade = "黄金王粉一级";
            upgradeGrade = "黄金王粉二级";
        } else if (grade.equals("9")) {
            // 从黄金王者等级二，升级三级
            img = R.drawable.huangjinwangfen3;
            currGrade = "黄金王粉二级";
            upgradeGrade = "黄金王粉三级";
        } else if (grade.equals("10")) {
            // 从黄金王者等级三，升级四级
            img = R.drawable.huangjinwangfen4;
            currGrade = "黄金王粉三级";
            upgradeGrade = "黄金王粉四级";
        } else if (grade.equals("11")) {
            // 从黄金王者等级四，升级五级
            img = R.drawable.huangjinwangfen5;
            currGrade = "黄金王粉四级";
            upgradeGrade = "黄金王粉五级";
        } else if (grade.equals("12")) {
            // 从黄金王者会员五级，升级钻石会员
            img = R.drawable.zuanshiwangfen;
            currGrade = "黄金王粉五级";
            upgradeGrade = "钻石会员王粉";
        } else if (grade.equals("13")) {
            // 从钻石王者，升级至尊会员
            img = R.drawable.zhizunwangfen;
            currGrade = "钻石会员王粉";
            upgradeGrade = "至尊会员王粉";
        }
        map.put("img", img);
        map.put("start", currGrade);
        map.put("end", upgradeGrade);

        return map;
    }

    private void eventPost(GrassUpgradEventInfo event) {
        MemberConstants.memberSendCount++;
        EventBus.getDefault().post(event);
    }

}
