/*
 * Starts an in-app payment requested by a web page and reports the outcome back to that page. pay
 * parses the request, keeps its query and the web view, and starts the provider chosen by
 * payChannel. Results arrive on payResponse, which wraps them in an order.pay JSON reply and runs
 * it as a WZWeb.exec call in the stored web view. query and mWebView are fields shared by all
 * calls, so a later pay call replaces the target of any pending result.
 */
package com.renrotix.app.mod.sdk.pay.control;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.sdk.pay.SdkPayMain;
import com.renrotix.app.mod.sdk.pay.control.event.JsPayCallDealer;
import com.renrotix.app.mod.sdk.thirdparty.SdkThirdPartyMain;
import com.renrotix.app.partern.wxapi.WeiXinManager;
import com.renrotix.app.util.json.JsonUtil;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.base.interfaces.IPayResponse;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.bus.event.BusEventMain;
import com.quaromex.WzFramwork.mod.tool.webview.view.MyWebview;
import com.quaromex.WzFramwork.partern.ali.pay.AliPayManager;
import com.quaromex.WzFramwork.partern.unifypay.UnifyPayUtil;

public class SdkPayControlApp extends ControlApp {
    private static SdkPayControlApp mSdkPayControlApp = null;
    private SdkPayMain                  mMain;
    private JsPayCallDealer             payCallDealer;
    /**
     * Query object of the latest pay request, echoed unchanged in the result reply.
     */
    private JSONObject                  query;
    private JSONObject                  joResp;
    /**
     * Web view of the latest pay request; while it is null, results are discarded.
     */
    private MyWebview                   mWebView;

    public SdkPayControlApp(SdkPayMain main){
        super(main);
        mMain = main;
        payCallDealer = JsPayCallDealer.getInstance(main);
    }

    /**
     * Double-checked locking; the main argument is used only when the instance is first created.
     */
    public static SdkPayControlApp getInstance(SdkPayMain main) {
        if (mSdkPayControlApp == null) {
            synchronized (SdkPayControlApp.class) {
                if (mSdkPayControlApp == null) {
                    mSdkPayControlApp = new SdkPayControlApp(main);
                }

            }
        }
        return mSdkPayControlApp;
    }

    @Override
    public void born() {
        super.born();
        payCallDealer.born();
        // Initializes WeChat with the config read from the third-party module's control.
        WeiXinManager.getInstance().initWXApi(SdkThirdPartyMain.getInstance().getControl().getJThirdPartyInfo().getWeixin());
    }

    public void pay(String jsonData, MyWebview webView){
        mWebView = webView;
        try {

            // Expected shape: {"query":{"payChannel":"2",...},"body":{"payPostData":"..."}}. A
            // missing query, body or payChannel throws a NullPointerException, which the catch
            // below turns into a parse-failure toast.
            JSONObject request = JSON.parseObject(jsonData);
            query = request.getJSONObject("query");
            String payChannel=query.getString("payChannel");
            JSONObject body = request.getJSONObject("body");
            String channelCode=body.getString("payPostData");
            String channelLabel=null;
            if(payChannel.equals("1")){
                channelLabel="ZFB";
                //唤起支付宝
                AliPayManager.getInstance().pay(payResponse,channelCode,BaseApplication.getInstance().getmActivity());
            }else if(payChannel.equals("2")){
                channelLabel="WX";
                //唤起微信支付
                payWX(channelCode);
            }else if(payChannel.equals("9")) {
                channelLabel = "YLWX";
                //唤起银联微信支付
                UnifyPayUtil.getInstance().payUnifyWX(channelCode, mMain.getPayResponse());
            }else if(payChannel.equals("10")){
                channelLabel="YLZFB";
                //唤起银联阿里支付
                UnifyPayUtil.getInstance().payAliPay(channelCode, BaseApplication.getInstance().getmActivity(), mMain.getPayResponse());
            }else if(payChannel.equals("11")){
                channelLabel="YSF";
                //唤起银联闪付
                org.json.JSONObject quickPayOrder=new org.json.JSONObject(channelCode);
                String tradeNo=JsonUtil.getString(quickPayOrder,"tn");
                UnifyPayUtil.getInstance().payCloudQuickPay(BaseApplication.getInstance().getmActivity(), tradeNo);
            }else{
                // Unknown channels only show a toast; they are neither logged nor reported to the
                // web page.
                channelLabel = null;
                Toast.makeText(BaseApplication.getAppContext(),"无该支付方式" ,Toast.LENGTH_SHORT).show();
            }
            if(channelLabel!=null) {
                BizCollectMain.getInstance().getpControlApp().doPayLog(0, 1, channelLabel, channelCode);
                WzFramworkApplication.getmUserBeHave().collectEvent("支付", channelCode);
            }
        }catch (Exception e){
            // Any failure in parsing or starting a provider ends here, including invalid JSON
            // inside payWX or the quick-pay branch.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "SdkPayControlApp-pay");
            Toast.makeText(BaseApplication.getAppContext(),"解析支付参数失败" ,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The success reply is {"error_code":0,"action":"order.pay","query":<stored
     * query>,"body":{"errCode":code,"message":...}}. The message argument is replaced by a fixed
     * text, and errors while building or running the script are swallowed.
     */
    public IPayResponse payResponse=new IPayResponse() {
        @Override
        public void onSuccess(String code, String message) {
            if(mWebView!=null) {
                try {

                    joResp = new JSONObject();
                    joResp.put("error_code", 0);
                    joResp.put("action", "order.pay");
                    joResp.put("query", query);
                    JSONObject resp = new JSONObject();
                    resp.put("errCode", code);
                    resp.put("message", "支付成功");
                    joResp.put("body", resp);
                    // The JSON sits inside a single-quoted JavaScript string, so it is escaped;
                    // otherwise a quote inside it would end the literal early.
                    String callback = "javascript:" + "WZWeb.exec('action.end','" + escapeJsString(joResp.toString()) + "')";
                    BusEventMain.getInstance().mServ.jsExecute(mWebView, callback);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onFailed(String code, String message){
            if(mWebView!=null) {
                try {
                    int errorCode=-1;
                    //errorCode== '-2'代表用户手动取消支付事件
                    if (TextUtils.equals(code, "6001") || TextUtils.equals(code,"-2")) {
                        errorCode = -2;
                    }else{
                        errorCode = -1;
                    }
                    joResp = new JSONObject();
                    joResp.put("error_code", errorCode);
                    joResp.put("action", "order.pay");
                    joResp.put("query", query);
                    JSONObject resp = new JSONObject();
                    resp.put("errCode", code);
                    resp.put("message", "支付失败");
                    joResp.put("body", resp);
                    String callback = "javascript:" + "WZWeb.exec('action.end','" + escapeJsString(joResp.toString()) + "')";
                    BusEventMain.getInstance().mServ.jsExecute(mWebView, callback);
                } catch (Exception e) {
                }
            }
        }
    };

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\u003c"); break;
                case '>': sb.append("\\u003e"); break;
                case 0x2028: sb.append("\\u2028"); break;
                case 0x2029: sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * channelCode must be a JSON object with the lowercase keys appid, partnerid, prepayid,
     * noncestr, timestamp, package and sign. A missing key is passed on as null, and invalid JSON
     * throws to pay's catch.
     */
    private void payWX(String channelCode){
        JSONObject jsonObject= JSON.parseObject(channelCode);
        String  appId=jsonObject.getString("appid");
        String  partnerId=jsonObject.getString("partnerid");
        String  prepayId=jsonObject.getString("prepayid");
        String  nonceStr=jsonObject.getString("noncestr");
        String  timeStamp=jsonObject.getString("timestamp");
        String  packageName=jsonObject.getString("package");
        String  sign=jsonObject.getString("sign");
        WeiXinManager.getInstance().pay(appId,partnerId,prepayId,nonceStr,timeStamp,packageName,sign);

    }
}
