/*
 * Answers UI requests for the current user's profile data. getUserInfo reads fields of the current
 * UserInfo by name through reflection, reformats a few of them, and posts each value to EventProxy
 * under the event name of the ApiUpdateInfo that asked for it. getRealName fetches the
 * verification status over the network and posts one status label to every named event.
 * modifyUserName and modifyNick both go through toEditAcitiy to one edit page, or to login when
 * the current uid is not positive. Nothing is returned; all results travel as UIResposeMessageInfo
 * posts.
 */
package com.renrotix.app.customlist.service.apiimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.customlist.controller.EventProxy;
import com.renrotix.app.customlist.controller.data.UIResposeMessageInfo;
import com.renrotix.app.customlist.service.data.ApiRequestInfo;
import com.renrotix.app.customlist.service.data.ApiUpdateInfo;
import com.renrotix.app.entity.UserInfo;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.mod.biz.tips.BizTipsMain;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public class UserService {
    /**
     * Each update entry is handled on its own. Entries with an empty event name or an empty field
     * name are skipped, and an exception for one entry is caught so the later entries still get
     * posted. The current user is fetched again for every entry.
     */
    public static void getUserInfo(ApiRequestInfo message){
        List<ApiUpdateInfo> updateEvents=message.getUpdateEvents();
        if(updateEvents!=null&&updateEvents.size()>0){
            for (ApiUpdateInfo update:updateEvents){
                String key=update.getEventName();

                if(key==null||key.length()==0){
                    continue;
                }

                String fileld=update.getFileld();
                if(fileld!=null&&fileld.length()>0){
                    try {
                        UserInfo info= AppTools.getCurrUser();
                        Field f= null;
                        // getDeclaredField looks only at fields declared on UserInfo's own runtime
                        // class. A field name from a superclass, or a misspelled name, throws
                        // NoSuchFieldException, and that entry posts nothing.
                        f = info.getClass().getDeclaredField(fileld);

                        if(f!=null){
                            // Fields may be private, so access is opened before the reflective
                            // read.
                            f.setAccessible(true);

                            Object o=f.get(info);
                            // A null field value posts nothing, so the UI keeps whatever it last
                            // showed for that event.
                            if(o!=null){
                                String str=o.toString();
                                if(fileld.equals("mobile")){
                                    //获取手机号码
                                    str=getPhone(fileld,str);
                                }else if(fileld.equals("gender")){
                                    //获取性别
                                    str=getSex(fileld,str);
                                }else if(fileld.equals("avatar")){
                                    //获取头像地址
                                    Uri picUri=Uri.parse(str);
                                    // The avatar is posted as a parsed Uri rather than a String,
                                    // and continue skips the generic string post below.
                                    EventProxy.getInstance().post(new UIResposeMessageInfo(key,picUri));
                                    continue;
                                }
                                // Every other field is posted as its toString text, after the
                                // masking or label mapping above.
                                EventProxy.getInstance().post(new UIResposeMessageInfo(key,str));
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }


            }
        }

    }

    //隐藏手机号码前7位，只显示后4位
    private static String getPhone(String fileld,String mobile){
        // Keeps only characters 7 to 10, so an 11-character value such as 12345678901 becomes
        // *******8901. A value shorter than 11 characters throws StringIndexOutOfBoundsException,
        // which the catch in getUserInfo absorbs.
        return "*******"+mobile.substring(7,11);
    }
    //根据需求显示性别
    private static String getSex(String fileld, String sex){
        // Codes 0, 1 and 2 become the private, male and female labels. Any other value, including
        // an empty string, is returned unchanged.
        if(sex.equals("0")) sex="保密";
        else if(sex.equals("1")) sex="男";
        else if(sex.equals("2")) sex="女";
        return sex;
    }
    //获取实名认证状态
    public static void getRealName(Context context, ApiRequestInfo message){
        // With no network available, the request is not sent and nothing is posted.
        if(NetWorkUtils.getInstance().isNetworkAvailable(context)){
            NetWorkUtils.getInstance().get(context, AppConstants.REAL_NAME_VERIFYRESULT
                    , new INetWorkCallback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject ejson=new JSONObject(result);
                                // Codes other than 0, 1 or 2 fall through the switch and keep the
                                // not-verified default, so every response maps to one of three
                                // labels.
                                int resultCode= JsonUtil.getInt(ejson,"verifyResult");
                                String str="未认证";
                                switch (resultCode){
                                    case 0:
                                        str="未认证";
                                        break;
                                    case 1:
                                        str="认证中";
                                        break;
                                    case 2:
                                        str="已认证";
                                        break;
                                }
                                // Every named event receives the same label. A null message posts
                                // nothing; a null update list throws inside the try and is
                                // reported like a parse failure.
                                if(message!=null){
                                    List<ApiUpdateInfo> updateEvents=message.getUpdateEvents();
                                    for (int i = 0; i <updateEvents.size() ; i++) {
                                        ApiUpdateInfo update=updateEvents.get(i);
                                        String key=update.getEventName();

                                        if(key==null||key.length()==0){
                                            continue;
                                        }

                                        EventProxy.getInstance().post(new UIResposeMessageInfo(key,str));


                                    }
                                }
                            } catch (Exception e){
                                // Parse failures are reported under the endpoint constant and are
                                // not shown to the user.
                                BizCollectMain.getInstance().getpControlApp().catchException(e,AppConstants.REAL_NAME_VERIFYRESULT);
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // A network failure only shows a retry toast; no event is posted.
                            BizTipsMain.getInstance().getControlApp().showToast("发生错误，请重试。");
                        }

                        @Override
                        public void onCancelled() {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        }
    }

    public static void modifyUserName(Context context,ApiRequestInfo message) {
        toEditAcitiy(context,1,"修改用户名");
    }

    public static void modifyNick(Context context,ApiRequestInfo message) {
        toEditAcitiy(context,2,"修改用户昵称");
    }

    /**
     * Type 1 means user name and type 2 nickname; the edit page receives it together with the
     * title as intent extras. The context must be an Activity, because both branches cast it to
     * apply the slide transition.
     */
    private static void toEditAcitiy(Context context,int type,String title) {
        Intent intent=new Intent();
        // A non-positive uid sends the user to the login route instead, with an empty intent.
        if(AppTools.getCurrUser().getUid()>0){

            intent.putExtra("type",type);
            intent.putExtra("title",title);
            BizRouteMain.getInstance().shortLinkJumpPage(context,intent, "userCenter_accountManage_toNickNameEdit");
            ((Activity)context).overridePendingTransition(R.anim.right_in,R.anim.left_out);
        }else{
            BizRouteMain.getInstance().shortLinkJumpPage(context,intent, "userCenter_home_toLogin");
            ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }
}
