/*
 * Turns ad plans into views inside the callers' AdvView containers and keeps each container in
 * step with the latest plan. createAdv records what a container was asked for, shows the plan the
 * service already holds, and asks the service to reload. The reply is posted to the main thread
 * and shown only if the container still wants the same page and place. showAdv does not rebuild
 * when the container already shows an identical list. Otherwise it picks a text-link grid, an ad
 * list or a slider from the place key, then reports visibility to the container's listener. Config
 * lookups fall back to the params given to init.
 */
package com.quaromex.WzFramwork.mod.biz.adv.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.base.CommonRes;
import com.quaromex.WzFramwork.base.app.ControlApp;
import com.quaromex.WzFramwork.base.interfaces.IAppStatus;
import com.quaromex.WzFramwork.base.interfaces.IRouter;
import com.quaromex.WzFramwork.mod.biz.adv.BizAdvMain;
import com.quaromex.WzFramwork.mod.biz.adv.model.AdvertplanList;
import com.quaromex.WzFramwork.mod.biz.adv.model.JAdvertplan;
import com.quaromex.WzFramwork.mod.biz.adv.serv.IAdvListener;
import com.quaromex.WzFramwork.mod.biz.adv.serv.IResParseCallback;
import com.quaromex.WzFramwork.mod.biz.adv.serv.OnWzAdvStartPagerListener;
import com.quaromex.WzFramwork.mod.biz.adv.serv.OnWzAdvViewPagerListener;
import com.quaromex.WzFramwork.mod.biz.adv.view.AdvListView;
import com.quaromex.WzFramwork.mod.biz.adv.view.AdvView;
import com.quaromex.WzFramwork.mod.biz.adv.view.WzAdvStartPagerView;
import com.quaromex.WzFramwork.mod.biz.adv.view.WzAdvTextLinksView;
import com.quaromex.WzFramwork.mod.biz.adv.view.WzAdvViewPagerView;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Builds the ad views inside the callers' AdvView containers:
 * place "fullScreen" is the start-page ad, places with "textLinks" the text-link grid, "newsLike"
 * places the ad list, every other place (topSlider, m.topSlider, audit.topSlider) the focus slider.
 * Item clicks reach the caller's IAdvListener as (position, jumpUrl, title); the ad's page then
 * opens through the IRouter.
 */
public class BizAdvControlApp extends ControlApp {
    private static BizAdvControlApp mBizAdvControlApp;
    /**
     * Gives access to the service layer (mServ) that holds and loads plans.
     */
    private BizAdvMain mMain;

    // seconds the start-page ad stays
    private static final int START_PAGE_DURATION = 3;

    // params handed to init(); defaults for keys a createAdv/preLoadAdv config lacks
    private final Map<String, Object> mInitParams = new HashMap<>();
    // container -> page key and place it was last asked to show
    private final Map<AdvView, String> mRequested = new WeakHashMap<>();
    // container -> plan it shows now
    private final Map<AdvView, String> mShown = new WeakHashMap<>();
    /**
     * Posts plan replies to the main looper, where showAdv changes views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected BizAdvControlApp(BizAdvMain main) {
        super(main);
        mMain = main;
    }

    /**
     * The first call creates the instance with its main; later calls return that instance and
     * ignore their argument.
     */
    public static BizAdvControlApp getInstance(BizAdvMain main) {
        synchronized (BizAdvControlApp.class) {
            if (mBizAdvControlApp == null) {
                mBizAdvControlApp = new BizAdvControlApp(main);
            }
        }
        return mBizAdvControlApp;
    }

    @Override
    public void born() {
        super.born();
    }

    /**
     * Merges into the earlier params, so a key set twice keeps its latest value; a null map is
     * ignored.
     */
    public void init(HashMap<String, Object> params) {
        if (params != null) {
            synchronized (mInitParams) {
                mInitParams.putAll(params);
            }
        }
    }

    public boolean isAdvExist(String bizKey, String posKey) {
        // Always passes true as the toDb flag, unlike createAdv, which takes that flag from
        // isCacheToDb.
        JAdvertplan plan = mMain.mServ.getCachePlan(bizKey, posKey, true);
        return plan != null && plan.hasAdv();
    }

    public void preLoadAdv(String bizKey, String posKey, Map<Object, Object> config) {
        // No callback is passed, so nothing is shown here; isCacheToDb is false unless config or
        // the init params set it.
        mMain.mServ.loadPlan(bizKey, posKey, getBoolean(config, "isCacheToDb", false), null);
    }

    /**
     * Shows the known plan at once, then asks the server and shows its plan when it differs.
     * The start-page ad only shows what was known before (the reply is kept for the next start).
     */
    public void createAdv(final Activity activity, final String bizKey, final String posKey, final AdvView container,
                          final Map<Object, Object> config, final IAdvListener listener) {
        // A null container returns before any state is recorded or any request is made.
        if (container == null) {
            return;
        }
        final boolean toDb = getBoolean(config, "isCacheToDb", false);
        // Key of what this container wants now, e.g. "/biz/wz/www/wzapp-launch/|topSlider"; the
        // reply callback compares against it.
        final String requestKey = bizKey + "|" + posKey;
        // Recorded before the request, so a later createAdv on the same container overwrites it
        // and the older reply is then dropped.
        mRequested.put(container, requestKey);
        JAdvertplan cached = mMain.mServ.getCachePlan(bizKey, posKey, toDb);

        if ("fullScreen".equals(posKey)) {
            showStartPage(activity, bizKey, container, cached, listener);
            mMain.mServ.loadPlan(bizKey, posKey, toDb, null);
            // Returns here, so the fullScreen place never goes through showAdv or the mRequested
            // check.
            return;
        }

        // The cached plan goes in first, so the container is filled without waiting; a null plan
        // empties it.
        showAdv(activity, bizKey, posKey, container, config, cached, listener);
        mMain.mServ.loadPlan(bizKey, posKey, toDb, new IResParseCallback<JAdvertplan>() {
            @Override
            public void onFinish(final CommonRes<JAdvertplan> res) {
                // A failed reply leaves the view built from the cache in place.
                if (!res.isOk()) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // the container may have been given another ad meanwhile (a recycled list row)
                        if (requestKey.equals(mRequested.get(container))) {
                            // If the reply's list matches the one showAdv built from the cache,
                            // the mShown check inside makes this call rebuild nothing.
                            showAdv(activity, bizKey, posKey, container, config, res.getResObj(), listener);
                        }
                    }
                });
            }
        });
    }

    private void showAdv(final Activity activity, String bizKey, String posKey, AdvView container,
                         Map<Object, Object> config, JAdvertplan plan, final IAdvListener listener) {
        // No plan, or a plan without ads, becomes an empty list, which clears the container and
        // hides it.
        final ArrayList<AdvertplanList> list = plan != null && plan.hasAdv() ? plan.getAdvertplanList() : new ArrayList<AdvertplanList>();
        // Fingerprint of page, place and the full ad list as JSON; an equal fingerprint means the
        // container already shows exactly this content, so its views are left as they are.
        String shown = bizKey + "|" + posKey + "|" + JSON.toJSONString(list);
        if (!shown.equals(mShown.get(container))) {
            mShown.put(container, shown);
            // The container is cleared and its height set to 0 first, so a list that is empty or
            // fails below leaves nothing visible.
            container.removeAllViews();
            container.setViewHeight(0);
            if (list.size() > 0) {
                try {
                    // The place key chooses the view, and "contains textLinks" is tested before
                    // "ends with newsLike": "home.textLinks" gives the grid, "home.newsLike" the
                    // list, and "topSlider" the slider.
                    if (posKey.contains("textLinks")) {
                        WzAdvTextLinksView textLinksView = new WzAdvTextLinksView(activity);
                        container.addView(textLinksView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        textLinksView.iniData(activity, list, listener);
                        container.setViewHeight(textLinksView.getViewHeight());
                    } else if (posKey.endsWith("newsLike")) {
                        AdvListView listView = new AdvListView(activity);
                        container.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        listView.setData(list, new AdvListView.IAdvListListener() {
                            @Override
                            public void onItemClick(int position, String title, String url) {
                                onAdvClick(activity, listener, position, url, title);
                            }
                        });
                        container.setViewHeight(listView.getViewHeight());
                    } else {
                        // The slider fills the container and sets no view height, unlike the other
                        // two branches.
                        container.addView(createSlider(activity, config, list, listener),
                                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                } catch (Exception e) {
                    // a plan the views cannot show (e.g. pics that are no JSON) shows nothing
                    e("BizAdvControlApp", "showAdv " + bizKey + " " + posKey, e);
                    // The fingerprint stays in mShown, so the same failing list is not tried again
                    // until the content changes.
                    container.removeAllViews();
                    container.setViewHeight(0);
                }
            }
        }
        // Runs even when nothing was rebuilt, so the visibility listener is told on every call;
        // any child view means VISIBLE.
        if (container.mOnVisibleListener != null) {
            container.mOnVisibleListener.setVisible(container.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private View createSlider(final Activity activity, Map<Object, Object> config, ArrayList<AdvertplanList> list,
                              final IAdvListener listener) {
        // Three parallel lists in which index i describes the i-th ad; an ad without a usable
        // picture adds null.
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (AdvertplanList item : list) {
            images.add(getPicUrl(item.getPics()));
            titles.add(item.getTitle());
            urls.add(item.getJumpUrl());
        }
        WzAdvViewPagerView slider = new WzAdvViewPagerView(activity);
        // Keys missing from config fall back to the init params, then to false or 0.
        slider.setData(images, titles, urls,
                getBoolean(config, "isShowTitle", false),
                getInt(config, "indicatorType", 0),
                getInt(config, "indicatorLocation", 0),
                getInt(config, "indicatorLaoutBottom", 0),
                getBoolean(config, "isAutoPlay", false),
                new OnWzAdvViewPagerListener() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        GlideUtil.getInstance().loadImg(context, path, imageView);
                    }

                    @Override
                    public void onItemClick(int position, String title, String url, String clazz) {
                        onAdvClick(activity, listener, position, url, title);
                    }

                    @Override
                    public void onItemSelected(int clickPos, int title, int url) {
                    }
                });
        return slider;
    }

    /**
     * The caller is told first; then the router opens the url in a web view with sharing on. An
     * empty url or a missing router only notifies the caller.
     */
    private void onAdvClick(Activity activity, IAdvListener listener, int position, String url, String title) {
        if (listener != null) {
            listener.onItemClick(position, url, title);
        }
        IRouter router = WzFramworkApplication.getmRouter();
        if (!TextUtils.isEmpty(url) && router != null) {
            router.startWebview(activity, url, title, true, false);
        }
    }

    /**
     * The start-page ad: the first ad of the plan with a countdown. Its end, the skip button or no
     * ad at all go to the home page; a tap opens the ad's page. Either way the activity closes.
     */
    private void showStartPage(final Activity activity, final String bizKey, AdvView container, JAdvertplan plan,
                               final IAdvListener listener) {
        // The start page is always rebuilt: its mShown entry is dropped, so a later showAdv on
        // this container is not skipped.
        container.removeAllViews();
        mShown.remove(container);
        // With no ad to show, the caller is told the countdown finished and the code goes straight
        // to the home page.
        if (plan == null || !plan.hasAdv()) {
            if (listener != null) {
                listener.onCountDownViewFinish();
            }
            toMain(activity, bizKey);
            return;
        }
        // Only the first ad of the list is used.
        final AdvertplanList adv = plan.getAdvertplanList().get(0);
        IAppStatus appStatus = WzFramworkApplication.getmAppStatus();
        WzAdvStartPagerView startPagerView = new WzAdvStartPagerView(activity);
        // Without an IAppStatus agency, the logo resource passed is 0.
        startPagerView.setData(adv.getTitle(), adv.getJumpUrl(), appStatus != null ? appStatus.advLogo() : 0,
                START_PAGE_DURATION, new OnWzAdvStartPagerListener() {
                    @Override
                    public void onItemClick(String title, String url) {
                        // A tap on an ad without a link acts like leaving for home, but it is
                        // still reported as an item click at position 0.
                        if (TextUtils.isEmpty(url)) {
                            if (listener != null) {
                                listener.onItemClick(0, url, title);
                            }
                            toMain(activity, bizKey);
                        } else {
                            // With a link, the web view opens and the start activity finishes
                            // without going to the home page.
                            onAdvClick(activity, listener, 0, url, title);
                            if (activity != null) {
                                activity.finish();
                            }
                        }
                    }

                    @Override
                    public void onItemShow(int duration) {
                        d("BizAdvControlApp", "start-page ad " + bizKey + " shows " + duration + "s");
                    }

                    @Override
                    public void onCountDownViewFinish() {
                        if (listener != null) {
                            listener.onCountDownViewFinish();
                        }
                        toMain(activity, bizKey);
                    }

                    @Override
                    public void onCountDownViewClick() {
                        // The skip button reports onCloseClick, not onCountDownViewFinish, before
                        // going home.
                        if (listener != null) {
                            listener.onCloseClick();
                        }
                        toMain(activity, bizKey);
                    }
                });
        container.addView(startPagerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Image loading starts after the view is attached; a null url from getPicUrl is handed to
        // GlideUtil as is.
        GlideUtil.getInstance().loadImg(activity, getPicUrl(adv.getPics()), startPagerView.getAdvImageView());
        startPagerView.start();
    }

    /**
     * Asks the router for the main page with bizKey as the page key, then finishes the activity
     * even when there is no router.
     */
    private void toMain(Activity activity, String bizKey) {
        IRouter router = WzFramworkApplication.getmRouter();
        if (router != null) {
            router.jumpToMain(activity, bizKey, null, null, true);
        }
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The image of an ad: pics is a plain url or a JSON object of urls by size; the first url is taken.
     */
    public static String getPicUrl(String pics) {
        if (TextUtils.isEmpty(pics)) {
            return null;
        }
        // Values starting with "http" or "/" are taken as a url or path without parsing.
        if (pics.startsWith("http") || pics.startsWith("/")) {
            return pics;
        }
        try {
            JSONObject json = JSON.parseObject(pics);
            if (json != null) {
                // Takes the first non-empty string value in the parsed object's iteration order
                // and skips non-string values; for example, {"s":"","m":"a.png"} gives "a.png".
                for (Object value : json.values()) {
                    if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                        return (String) value;
                    }
                }
            }
        } catch (Exception e) {
            // Text that is not JSON is logged, and null is returned.
            w("BizAdvControlApp", "pics: " + pics);
        }
        return null;
    }

    private Object getValue(Map<Object, Object> config, String key) {
        // containsKey, not a null check: a key present in config with a null value hides the init
        // default, so getBoolean and getInt then use def.
        if (config != null && config.containsKey(key)) {
            return config.get(key);
        }
        synchronized (mInitParams) {
            return mInitParams.get(key);
        }
    }

    private boolean getBoolean(Map<Object, Object> config, String key, boolean def) {
        Object value = getValue(config, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Any other value is read as text, and only "true" in any letter case gives true; for
        // example, "1" or "yes" gives false.
        return value != null ? Boolean.parseBoolean(value.toString()) : def;
    }

    private int getInt(Map<Object, Object> config, String key, int def) {
        Object value = getValue(config, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        // Text that is not an integer, such as "2.5" or "bottom", falls back to def, while a
        // Number such as 2.5 was already truncated to 2 above.
        try {
            return value != null ? Integer.parseInt(value.toString()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
