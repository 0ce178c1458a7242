/*
 * Holds the find module's four content objects in memory and restores them at startup. born()
 * seeds the discovery list from the sp_discovery_data preference, with a built-in JSON fallback,
 * and seeds the picks from sp_discovery_select_data, while notices and user functions start empty.
 * BizFindControlApp replaces each object through the setters after a fetch. Every getter returns
 * null until born() has run, and the object is a lazy singleton shared by the whole process.
 */
package com.renrotix.app.mod.biz.find.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.mod.biz.find.BizFindMain;
import com.renrotix.app.util.SharedPreferencesUtils;
import com.quaromex.WzFramwork.base.api.ModelApi;

public class BizFindModelApi extends ModelApi {
    private static BizFindModelApi mBizModelApi=null;

    /**
     * Discovery hot and normal item lists, the only field that has a built-in default.
     */
    private FindListInfo findListInfo;
    /**
     * Notices. born() always resets this to empty even if sp_discovery_notice_data holds a reply,
     * so it fills only after a notice fetch.
     */
    private NoticeInfo noticeInfo;
    /**
     * Picks, restored from sp_discovery_select_data when that value is non-empty.
     */
    private ChoicestInfo choicestInfo;
    /**
     * User function items, empty at each launch and set by getPersonalityData.
     */
    private FunctionInfo functionInfo;

    protected BizFindModelApi(BizFindMain master) {
        super(master);
    }

    /**
     * Synchronized lazy singleton, and later calls ignore their master argument.
     */
    public static BizFindModelApi getInstance(BizFindMain master){
        synchronized (BizFindModelApi.class){
            if(mBizModelApi==null){
                mBizModelApi=new BizFindModelApi(master);
            }
        }
        return mBizModelApi;
    }

    @Override
    public void born() {
        super.born();
        // The third argument is the fallback content passed to getParam and describes two hot
        // items and two normal items. getDiscoveryData writes sp_discovery_data only after the
        // reply passes JsonUtil.isJson, so the stored value parsed here is JSON.
        String discoveryDataContent=(String)SharedPreferencesUtils.getParam(BaseApplication.getInstance(),"sp_discovery_data","{\n" +
                "    \"focus\":[\n" +
                "        {\n" +
                "            \"id\":0,\n" +
                "            \"title\":\"植树大挑战玩抽奖 一起守护地球\",\n" +
                "            \"img\":\"https://img.cdn.example/mcms/focus/20210312/cd4f9ff13870245ca4d9462ab3ad3d6a.jpg\",\n" +
                "            \"url\":\"renrotix.app://universal/h5?url=https%3A%2F%2Fapp.example%2Fzs\",\n" +
                "            \"rawurl\":\"https://app.example/zs\"\n" +
                "        }\n" +
                "    ],\n" +
                "    \"discoveryHotItemArray\":[\n" +
                "        {\n" +
                "            \"itemTitle\":\"聊天室\",\n" +
                "            \"itemImage\":\"https://img.cdn.example/mcms/productCategory/20181010/96dde622aa546b683dbe3f2310b7f023.png\",\n" +
                "            \"v2ItemImage\":\"https://img.cdn.example/mcms/productCategory/20190809/2c795a2e5e2b14cd3679d7fc150fa296.png\",\n" +
                "            \"v3ItemImage\":\"https://img.cdn.example/mcms/productCategory/20210819/75b23097d48d071e0f6c3cb5fcd4cb99.png\",\n" +
                "            \"itemTagImage\":\"\",\n" +
                "            \"itemTitleColor\":\"#2a2a2a\",\n" +
                "            \"itemTitleFontSize\":13,\n" +
                "            \"itemPage\":\"renrotix.app://universal/h5?url=https%3A%2F%2Fapp.example%2Froom%2F%3FroomId%3D1\",\n" +
                "            \"sort\":1,\n" +
                "            \"flag\":1\n" +
                "        },\n" +
                "        {\n" +
                "            \"itemTitle\":\"签到看运势\",\n" +
                "            \"itemImage\":\"https://img-mcms.cdn.example/mcms/20170405/20170405184322_136.png\",\n" +
                "            \"v2ItemImage\":\"https://img.cdn.example/mcms/productCategory/20190809/5440912b7225b25ec0c576ff0dd9658a.png\",\n" +
                "            \"v3ItemImage\":\"https://img.cdn.example/mcms/productCategory/20210819/df13bd941f660564524463905a1e9b56.png\",\n" +
                "            \"itemTagImage\":\"\",\n" +
                "            \"itemTitleColor\":\"#2a2a2a\",\n" +
                "            \"itemTitleFontSize\":13,\n" +
                "            \"itemPage\":\"renrotix.app://universal/h5?url=https%3A%2F%2Fbbs.app.example%2Fplugin.php%3Fid%3Ddsu_paulsign%3Asign%26mobile%3D2\",\n" +
                "            \"sort\":3,\n" +
                "            \"flag\":1\n" +
                "        }\n" +
                "    ],\n" +
                "    \"discoveryNormalItemArray\":[\n" +
                "        {\n" +
                "            \"itemTitle\":\"早盘指导\",\n" +
                "            \"itemImage\":\"https://img.cdn.example/mcms/productCategory/20201111/8bf7944db3aedd7199969bfcb603ebc2.png\",\n" +
                "            \"v2ItemImage\":\"\",\n" +
                "            \"v3ItemImage\":null,\n" +
                "            \"itemTagImage\":\"\",\n" +
                "            \"itemTitleColor\":\"#2a2a2a\",\n" +
                "            \"itemTitleFontSize\":13,\n" +
                "            \"itemPage\":\"renrotix.app://universal/h5?url=https%3A%2F%2Fapp.example%2Fwebview%2Fv2%2Foneminute%2Flist%2F\",\n" +
                "            \"sort\":2,\n" +
                "            \"flag\":0\n" +
                "        },\n" +
                "        {\n" +
                "            \"itemTitle\":\"客服中心\",\n" +
                "            \"itemImage\":\"https://img.cdn.example/mcms/productCategory/20200513/b48a479a89ed33e15a770213dfa66c57.png\",\n" +
                "            \"v2ItemImage\":\"\",\n" +
                "            \"v3ItemImage\":null,\n" +
                "            \"itemTagImage\":\"\",\n" +
                "            \"itemTitleColor\":\"#2a2a2a\",\n" +
                "            \"itemTitleFontSize\":13,\n" +
                "            \"itemPage\":\"renrotix.app://universal/h5?url=https%3A%2F%2Fapp.example%2Fshare%2Fjump%2F%3F_sid%3D1305306%26_suid%3D268767%26_sdid%3DSDID_PLACEHOLDER\",\n" +
                "            \"sort\":20,\n" +
                "            \"flag\":0\n" +
                "        }\n" +
                "    ],\n" +
                "    \"error_code\":0,\n" +
                "    \"WZST\":1629362961.77301\n" +
                "}");
        // Only discoveryHotItemArray and discoveryNormalItemArray have matching properties on
        // FindListInfo, so keys such as focus, error_code and WZST are not kept. If an array is
        // absent, the field keeps the empty list it starts with.
        findListInfo= JSON.parseObject(discoveryDataContent, FindListInfo.class);

        noticeInfo=new NoticeInfo();

        // Unlike the discovery list, picks have no built-in default, and an empty string means
        // nothing has been saved yet.
        String choicestInfoContent=(String)SharedPreferencesUtils.getParam(BaseApplication.getInstance(),"sp_discovery_select_data","");
        // The empty check matters because fastjson returns null for an empty string, which would
        // leave choicestInfo null.
        if (!TextUtils.isEmpty(choicestInfoContent)){
            choicestInfo= JSON.parseObject(choicestInfoContent, ChoicestInfo.class);
        } else {
            choicestInfo = new ChoicestInfo();
        }

        // User functions are never restored from sp_discovery_user_data here. They stay empty
        // until a fetch for a logged-in user succeeds.
        functionInfo = new FunctionInfo();
    }

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    /**
     * Each setter swaps in a whole new object, so a caller still holding the old reference keeps
     * the old content.
     */
    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public ChoicestInfo getChoicestInfo() {
        return choicestInfo;
    }

    public void setChoicestInfo(ChoicestInfo choicestInfo) {
        this.choicestInfo = choicestInfo;
    }

    public FindListInfo getFindListInfo() {
        return findListInfo;
    }

    public void setFindListInfo(FindListInfo findListInfo) {
        this.findListInfo = findListInfo;
    }

    public FunctionInfo getFunctionInfo() {
        return functionInfo;
    }

    public void setFunctionInfo(FunctionInfo functionInfo) {
        this.functionInfo = functionInfo;
    }
}
