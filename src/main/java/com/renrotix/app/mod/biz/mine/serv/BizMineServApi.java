/*
 * Sends the mine module's account requests as HTTP GETs through the shared NetWorkUtils instance.
 * Each method only builds the query parameters and passes its caller's INetWorkCallback along, so
 * the response and any error go straight back to that callback. Like the model API, the instance
 * is a lazily created singleton guarded by the class lock.
 */
package com.renrotix.app.mod.biz.mine.serv;

import android.content.Context;

import com.renrotix.app.base.AppConstants;
import com.renrotix.app.mod.biz.mine.BizMineMain;
import com.renrotix.app.util.network.NetWorkUtils;
import com.renrotix.app.util.network.h5.INetWorkCallback;
import com.quaromex.WzFramwork.base.api.ServApi;

import java.util.HashMap;
import java.util.Map;

public class BizMineServApi extends ServApi {
    private BizMineMain mMain;

    private static BizMineServApi mBizMineServApi;
    protected BizMineServApi(BizMineMain pModule) {
        super(pModule);
        this.mMain = pModule;
    }

    /**
     * Only the module passed on the first call is kept; later arguments are ignored.
     */
    public static BizMineServApi getInstance(BizMineMain pModule) {
        synchronized (BizMineServApi.class) {
            if (mBizMineServApi == null) {
                mBizMineServApi = new BizMineServApi(pModule);
            }
            return mBizMineServApi;
        }
    }

    @Override
    public void born(){
        super.born();
    }

    public void reqUserstatus(Context context, INetWorkCallback reqCallBack){
        // The only request sent through the get overload that takes no parameter map.
        NetWorkUtils.getInstance().get(context, AppConstants.BBS_USERSTATS, reqCallBack);
    }

    public void getUserSign(Context context, int set, INetWorkCallback netWorkCallback){
        Map<String, String> datas= new HashMap<>();
        // The int is sent as its decimal string, so set = 1 becomes "set" → "1".
        datas.put("set", String.valueOf(set));
        NetWorkUtils.getInstance().get(context, AppConstants.ACCOUNT_USER_GETSIGN, datas, netWorkCallback);
    }

    public void checkModelIsWear(Context context, INetWorkCallback netWorkCallback){
        HashMap<String, String> params = new HashMap<>();
        // An empty map is passed, so the request carries no extra parameters of its own.
        NetWorkUtils.getInstance().get(context, AppConstants.USER_MEDAL_ONLIST, params, netWorkCallback);
    }
    public void setCoverInfo(Context context,int id,INetWorkCallback netWorkCallback){
        Map<String, String> datas= new HashMap<>();
        // A generic key/value request: for example, setCoverInfo(ctx, 3, cb) sends
        // key="back_image" and value="3".
        datas.put("key","back_image");
        datas.put("value",String.valueOf(id));
        NetWorkUtils.getInstance().get(context, AppConstants.HELPINFO_AAA_MORE, datas, netWorkCallback);
    }

    public void setSex(Context context,int type,INetWorkCallback netWorkCallback){
        Map<String, String> params = new HashMap<>();
        // type + "" turns the int into a string, so type 2 sends gender="2".
        params.put("gender", type + "");
        NetWorkUtils.getInstance().get(context, AppConstants.ACCOUNT_USER_UPDATEINFO, params, netWorkCallback);
    }
}
