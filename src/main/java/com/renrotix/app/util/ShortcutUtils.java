/*
 * Sends the launcher's install-shortcut broadcast for H5 pages listed under the "shortcut" entry
 * of the JSON config from ConfigListUtil. Each config item holds a list of path strings. A
 * shortcut is offered when the current page URL contains one of them, and the item's logoName, its
 * url and a fixed drawable become the shortcut's name, target and icon. After each broadcast, the
 * path string is stored as a true flag in SharedPreferences; createShortCut(BaseActivity, String)
 * reads that flag to skip paths already handled. createMustShortCut ignores both the flag and the
 * permission check, and asks the user through a dialog before creating.
 */
package com.renrotix.app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renrotix.app.R;
import com.renrotix.app.activity.CommonH5Activity;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseActivity;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.permission.PermissionUtils;
import com.renrotix.app.util.resutil.ConfigListUtil;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortcutUtils {
    /**
     * The broadcast action that launchers handling legacy shortcut installs listen for.
     */
    public static final String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    public static ShortcutUtils shortcutUtils;

    /**
     * The first call creates the shared instance and later calls return the same one. The second
     * null check inside the lock stops two threads that both saw null from creating two instances.
     */
    public static ShortcutUtils getShortcutUtils(){

        if(shortcutUtils==null){
            synchronized (ShortcutUtils.class){
                if(shortcutUtils==null){
                    shortcutUtils=new ShortcutUtils();
                }
            }
        }

        return shortcutUtils;

    }

    /**
     * Builds a broadcast whose EXTRA_SHORTCUT_INTENT opens the given activity with a url extra.
     * The flag under sharedName is set right after sending, with no confirmation that the launcher
     * added the shortcut.
     */
    public void createShortCut(String shortcutName,String shotcurUrl,Context context,Class<CommonH5Activity> activity,int LogoId,String sharedName) {
        //创建快捷方式的intent广播
        Intent shortcutintent = new Intent(ACTION_ADD_SHORTCUT);
        // 不允许重复创建（不一定有效）
        shortcutintent.putExtra("duplicate", false);
        // 需要现实的名称
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        // 快捷图片，通过资源文件设置
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context, LogoId);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        Intent it = new Intent();
        if (AppConstants.IS_DEVELOPMENT) {
            // In development builds, the first 20 characters of shotcurUrl are replaced by the
            // development host. A URL shorter than 20 characters throws
            // StringIndexOutOfBoundsException here.
            it.putExtra("url", "https://dev.example"+shotcurUrl.substring(20, shotcurUrl.length()));
            it.putExtra("isShortCut","isShortCut");
        }else{
            it.putExtra("url", shotcurUrl);
            it.putExtra("isShortCut","isShortCut");
        }
        // REORDER_TO_FRONT brings an already running instance of the activity forward instead of
        // stacking a new one.
        it.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        it.setClass(context, activity);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);

        //发送广播
        context.sendBroadcast(shortcutintent);
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), sharedName, true);
    }

    public void createShortCut(BaseActivity activity, String currentPageUrl){

        // A null or empty page URL becomes "", so the contains checks below do not throw; only an
        // empty path string would then match.
        if (TextUtils.isEmpty(currentPageUrl)){
            currentPageUrl="";
        }

        String shortcut= ConfigListUtil.getUrlListUtil().getJsonData(activity,"shortcut");
        if (shortcut!=null&&shortcut.length()>0){

            try {
                JSONObject jsonObject=new JSONObject(shortcut);
                JSONArray items=JsonUtil.getJSONArray(jsonObject,"items");
                if (items!=null&&items.length()>0){
                    for (int i=0;i<items.length();i++){

                        JSONObject item=items.getJSONObject(i);
                        JSONArray path=JsonUtil.getJSONArray(item,"path");
                        for (int j=0;j<path.length();j++){
                            String sharedName=path.getString(j);
                            // The permission request runs once for each path entry. When it
                            // returns false, the path is skipped and no flag is set.
                            if (activity.requestPermissions.requestPermissions(activity,new String[]{"com.android.launcher.permission.INSTALL_SHORTCUT"}, PermissionUtils.ResultCode1)){
                                // A stored true flag means this path has already produced a
                                // shortcut, so the path is skipped.
                                boolean contain= (Boolean) SharedPreferencesUtils.getParam(BaseApplication.getInstance(),sharedName,false);
                                if (contain){
                                    continue;
                                }else{
                                    // A non-matching path is skipped and the scan moves on to
                                    // the next path entry.
                                    if (!currentPageUrl.contains(sharedName)){
                                        continue;
                                    }
                                }

                                String page= JsonUtil.getString(item,"page");
                                String logoName= JsonUtil.getString(item,"logoName");
                                String url= JsonUtil.getString(item,"url");

                                // The shortcut's name is the item's logoName, and its target is
                                // the item's url rather than the current page URL. Because
                                // sharedName's flag is set after sending, later calls skip this
                                // path.
                                createShortCut(logoName,url,activity,CommonH5Activity.class, R.drawable.fightk,sharedName);

                            }
                        }
                    }
                }

            }catch (Exception e){
                // Any JSON error ends the scan of all remaining items and is only logged.
                BizCollectMain.getInstance().getpControlApp().catchException(e,"ShortcutUtils-createShortCut");
            }
        }



    }


    /**
     * Each matching path with a non-empty logoName opens its own dialog, so several matching paths
     * produce several dialogs.
     */
    public void createMustShortCut(Context context,String currentPageUrl){
        String shortcut= ConfigListUtil.getUrlListUtil().getJsonData(context,"shortcut");
        if (shortcut!=null&&shortcut.length()>0){

            try {
                JSONObject jsonObject=new JSONObject(shortcut);
                JSONArray items=JsonUtil.getJSONArray(jsonObject,"items");
                if (items!=null&&items.length()>0){
                    for (int i=0;i<items.length();i++){

                        JSONObject item=items.getJSONObject(i);
                        JSONArray path=JsonUtil.getJSONArray(item,"path");
                        for (int j=0;j<path.length();j++){
                            String sharedName=path.getString(j);

                            // Unlike the other method, this skips the permission check and the
                            // stored flag. It also skips each non-matching path.
                            if (!currentPageUrl.contains(sharedName)){
                                continue;
                            }

                            String page= JsonUtil.getString(item,"page");
                            String logoName= JsonUtil.getString(item,"logoName");
                            String title= JsonUtil.getString(item,"title");
                            String describe= JsonUtil.getString(item,"describe");
                            String shortCutUrl= JsonUtil.getString(item,"url");

                            // Items with no logoName can match a path but are never offered.
                            if (!TextUtils.isEmpty(logoName)){
                                DialogUtil.showDialog(context, title, describe, 2, "确定", "取消", new Handler() {
                                    @Override
                                    public void dispatchMessage(Message msg) {
                                        // Only message code 1 creates the shortcut; any other code
                                        // does nothing.
                                        if (msg.what==1){

                                            // The broadcast and the preference write run on a new
                                            // thread, not on the handler's thread.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    createShortCut(logoName,shortCutUrl,context,CommonH5Activity.class, R.drawable.fightk,sharedName);
                                                }
                                            }).start();


                                        }

                                    }
                                });
                            }
                        }
                    }
                }

            }catch (Exception e){
                BizCollectMain.getInstance().getpControlApp().catchException(e,"ShortcutUtils-createMustShortCut");
            }
        }
    }

}
