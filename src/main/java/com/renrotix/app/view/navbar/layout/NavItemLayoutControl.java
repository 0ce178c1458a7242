/*
 * Turns a JSON nav configuration into per-page NavInfo entries and renders one of them onto six
 * fixed TextViews: two left, two center (title and second title) and two right. Construction finds
 * the views and parses the configuration into allNavData. Each load method then resolves a page,
 * merging it with its base page or falling back to BaseNative, hides all views and fills each
 * side's slots in order. A view counts as a free slot while its visibility is GONE, so hideViews
 * must run before filling. Each displayed view carries its NavItemInfo as its tag, and clicks
 * forward that tag to the listener stored by the most recent load call.
 */
package com.renrotix.app.view.navbar.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.ImageResource;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.resutil.ConfigNavUtil;
import com.renrotix.app.view.navbar.layout.data.NavInfo;
import com.renrotix.app.view.navbar.layout.data.NavItemInfo;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavItemLayoutControl {
    private Context context;
    private View view;

    private TextView tv_title;
    private TextView tv_second_title;
    private TextView tv_left_first;
    private TextView tv_left_second;
    private TextView tv_right_first;
    private TextView tv_right_second;

    /**
     * view item 点击的监听
     */
    private OnNavItemListener onNavItemListener;

    /**
     * 默认的按钮数据
     **/
    private List<NavItemInfo> defaultRightItems;

    /**
     * json配置的key
     */
    private final String key_page = "page";
    private final String key_base = "base";
    private final String key_backgroud = "backgroud";
    private final String key_widgets = "widgets";
    /**
     * Widget-level fields: which side the widget belongs to, the type copied onto its items, and
     * the item array.
     */
    private final String key_w_position = "position";
    private final String key_w_type = "type";
    private final String key_w_items = "items";
    /**
     * Item-level fields, one object per button.
     */
    private final String key_w_i_event = "event";
    private final String key_w_i_hidden = "hidden";
    private final String key_w_i_icon = "icon";
    private final String key_w_i_text = "text";
    private final String key_w_i_action = "action";
    private final String key_w_i_iconUrl = "iconUrl";
    /**
     * Page entry used when a requested page is not in the configuration.
     */
    private final String defaultPage = "BaseNative";


    /**
     * Parsed page entries in configuration order; initNavData rebuilds them and getNavInfo
     * searches them.
     */
    private List<NavInfo> allNavData = new ArrayList<>();

    public NavItemLayoutControl(Context context, View view) {
        this.context = context;
        this.view = view;
        initView();
        initNavData();
    }

    private void initView() {
        tv_title = ((TextView) view.findViewById(R.id.tv_title));
        tv_second_title = ((TextView) view.findViewById(R.id.tv_second_title));
        tv_left_first = ((TextView) view.findViewById(R.id.tv_left_first));
        tv_left_second = ((TextView) view.findViewById(R.id.tv_left_second));
        tv_right_first = ((TextView) view.findViewById(R.id.tv_right_first));
        tv_right_second = ((TextView) view.findViewById(R.id.tv_right_second));
        FontUtils.setFontStyle(context, tv_title, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_second_title, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_left_first, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_left_second, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_right_first, FontEnum.PingFang);
        FontUtils.setFontStyle(context, tv_right_second, FontEnum.PingFang);
        // Each view gets its own click handler. A view never filled by dispalyItem has no tag, so
        // its clicks are ignored.
        tv_title.setOnClickListener(new OnNavItemClick());
        tv_second_title.setOnClickListener(new OnNavItemClick());
        tv_left_first.setOnClickListener(new OnNavItemClick());
        tv_left_second.setOnClickListener(new OnNavItemClick());
        tv_right_first.setOnClickListener(new OnNavItemClick());
        tv_right_second.setOnClickListener(new OnNavItemClick());
    }


    private void initNavData() {
        String navJson = ConfigNavUtil.getInstance().getNavConfigData(context);
        // A missing or empty config leaves any previously parsed entries in place, which matters
        // when reLoadNavBar calls this again.
        if (navJson == null || navJson.length() == 0) {
            return;
        }
        try {
            JSONArray json = new JSONArray(navJson);
            if (json.length() == 0) {
                return;
            }
            // Cleared only after the string has parsed as a non-empty array. If a later entry
            // throws, the entries added so far stay and the rest are dropped.
            allNavData.clear();
            for (int i = 0; i < json.length(); i++) {
                JSONObject value = json.getJSONObject(i);
                if (value == null) {
                    continue;
                }
                NavInfo tni = new NavInfo();
                // Added before its fields are read, so a page without widgets is still kept with
                // only its page, base and background.
                allNavData.add(tni);
                tni.setPage(JsonUtil.getString(value, key_page));
                tni.setBase(JsonUtil.getString(value, key_base));
                tni.setBackgroud(JsonUtil.getString(value, key_backgroud));
                //分析每个page个items的数据
                JSONArray widgets = JsonUtil.getJSONArray(value, key_widgets);
                if (widgets == null || widgets.length() == 0) {
                    continue;
                }
                for (int j = 0; j < widgets.length(); j++) {
                    JSONObject jsonDet = widgets.getJSONObject(j);
                    if (jsonDet == null) {
                        continue;
                    }
                    // Each widget is re-serialized and parsed by getNavItem. A later widget with
                    // the same position replaces the earlier one's items, and positions other than
                    // left, center and right are skipped.
                    if (JsonUtil.getString(jsonDet, key_w_position).equals("left")) {
                        tni.setLeftItems(getNavItem(jsonDet.toString()));
                    } else if (JsonUtil.getString(jsonDet, key_w_position).equals("center")) {
                        tni.setCenterItems(getNavItem(jsonDet.toString()));
                    } else if (JsonUtil.getString(jsonDet, key_w_position).equals("right")) {
                        tni.setRightItems(getNavItem(jsonDet.toString()));
                    }
                }
            }
        } catch (Exception ex) {
            // Failures are reported under the tag "initNavData" and not rethrown.
            BizCollectMain.getInstance().getpControlApp().catchException(ex, "initNavData");
        }
    }

    /**
     * Parses one widget object and copies its position and type onto every item. For example,
     * {"position":"right","type":"t","items":[{"text":"Done","action":"complete"}]} gives one
     * right-side item with text Done and action complete. Null, empty, item-less or unparsable
     * input gives an empty list.
     */
    private List<NavItemInfo> getNavItem(String navInfo) {
        if (navInfo == null || navInfo.length() == 0) {
            return new ArrayList<NavItemInfo>();
        }
        try {
            List<NavItemInfo> res = new ArrayList<>();
            JSONObject value = new JSONObject(navInfo);
            String position = JsonUtil.getString(value, key_w_position);
            String itemType = JsonUtil.getString(value, key_w_type);
            JSONArray items = JsonUtil.getJSONArray(value, key_w_items);
            if (items == null || items.length() == 0) {
                return res;
            }
            for (int j = 0; j < items.length(); j++) {
                JSONObject jsonDet = items.getJSONObject(j);
                if (jsonDet == null) {
                    continue;
                }
                NavItemInfo tmp = new NavItemInfo();
                tmp.setType(itemType);
                tmp.setPosition(position);
                tmp.setEvent(JsonUtil.getString(jsonDet, key_w_i_event));
                tmp.setHidden(JsonUtil.getString(jsonDet, key_w_i_hidden));
                tmp.setIcon(JsonUtil.getString(jsonDet, key_w_i_icon));
                tmp.setIconUrl(JsonUtil.getString(jsonDet, key_w_i_iconUrl));
                tmp.setText(JsonUtil.getString(jsonDet, key_w_i_text));
                tmp.setAction(JsonUtil.getString(jsonDet, key_w_i_action));
                res.add(tmp);
            }
            return res;
        } catch (Exception ex) {
            BizCollectMain.getInstance().getpControlApp().catchException(ex, "getNavItem");
            return new ArrayList<>();
        }
    }

    /**
     * 设置导航栏的数据
     *
     * @param page
     */
    public void loadNavBar(String page, OnNavItemListener listener) {
        // Stored even when the page is not found; OnNavItemClick reads this field at click time.
        onNavItemListener = listener;
        NavInfo det = getNavInfo(page);
        // With an unknown page and no BaseNative entry, the bar is left as it was.
        if (det == null) {
            return;
        }
        // Saves the page's right items for loadNavBarRight to restore on reset. The new list holds
        // the same NavItemInfo objects, so setBackActionToH5 calls made later also change these
        // objects.
        defaultRightItems = new ArrayList<>(det.getRightItems());
        showNavBar(det);
    }

    public void loadNavBar(String page, String rightBackEvent, OnNavItemListener listener) {
        onNavItemListener = listener;
        NavInfo det = getNavInfo(page);
        if (det == null) {
            return;
        }
        List<NavItemInfo> tmp = getNavItem(rightBackEvent);
        // Replaces the resolved page's right items with those parsed from rightBackEvent, all
        // flagged so that NavBar reports them as H5ACTION. An unparsable rightBackEvent leaves the
        // right side empty, and defaultRightItems is not updated.
        det.getRightItems().clear();
        for (NavItemInfo nii : tmp) {
            nii.setBackActionToH5(true);
            det.getRightItems().add(nii);
        }
        showNavBar(det);
    }

    public void loadNavBarRight(String rightBackEvent, OnNavItemListener listener) {
        onNavItemListener = listener;
        // Only the right slots are freed, so left and center keep what was last drawn. New items
        // fill right first, then right second; a third item finds no free slot and is dropped.
        tv_right_first.setVisibility(View.GONE);
        tv_right_second.setVisibility(View.GONE);
        List<NavItemInfo> tmp = getNavItem(rightBackEvent);
        // Nothing parsed, so both right views stay hidden.
        if (tmp.size() == 0) {
            return;
        }
        //判断是否是重置事件
        if (tmp.size() == 1 && tmp.get(0).getIcon().equals("default")) {
            // A single item whose icon is exactly "default" acts as a reset: the saved right items
            // come back and are routed through the normal NavActionEnum mapping. With no saved
            // defaults, both right views stay hidden.
            if (defaultRightItems == null || defaultRightItems.size() == 0) {
                return;
            }
            for (NavItemInfo nii : defaultRightItems) {
                //默认的按钮，需要走默认路径
                nii.setBackActionToH5(false);
                dispalyItem(getRightUsableWidget(), nii);
            }
            return;
        }
        // Custom items are flagged so their clicks reach the listener as H5ACTION with their raw
        // action string.
        for (NavItemInfo nii : tmp) {
            //自定义的按钮，通知到h5
            nii.setBackActionToH5(true);
            dispalyItem(getRightUsableWidget(), nii);
        }
    }

    public void reLoadNavBar(String page, OnNavItemListener listener) {
        onNavItemListener = listener;
        //重新从data中获取数据
        initNavData();
        // Unlike loadNavBar, this does not update defaultRightItems.
        NavInfo det = getNavInfo(page);
        if (det == null) {
            return;
        }
        showNavBar(det);
    }

    /**
     * 从目录list中获取navinfo,要返回的是效果数据
     *
     * @param page
     * @return
     */
    private NavInfo getNavInfo(String page) {
        if (allNavData == null || allNavData.size() == 0) {
            return null;
        }
        // Uses the first entry whose page matches exactly, in configuration order.
        for (NavInfo nid : allNavData) {
            if (nid.getPage().equals(page)) {
                //查看是否存在base
                if (nid.getBase().length() > 0) {
                    // The base is resolved recursively, so its own base and the BaseNative
                    // fallback apply too; the page is returned unmerged only when that yields
                    // nothing.
                    NavInfo baseNav = getNavInfo(nid.getBase());
                    if (baseNav == null) {
                        return nid;
                    }
                    // The merged result is a new NavInfo that starts from the base, and each
                    // non-empty background or item list of the page overrides it. Example: page A
                    // with base B, where A has only right items and B has left and center items,
                    // gives B's left and center, A's right, and B's page and base values.
                    baseNav = copyNavInfo(baseNav);
                    if (nid.getBackgroud().length() > 0) {
                        baseNav.setBackgroud(nid.getBackgroud());
                    }
                    if (nid.getLeftItems().size() > 0) {
                        baseNav.setLeftItems(nid.getLeftItems());
                    }
                    if (nid.getCenterItems().size() > 0) {
                        baseNav.setCenterItems(nid.getCenterItems());
                    }
                    if (nid.getRightItems().size() > 0) {
                        baseNav.setRightItems(nid.getRightItems());
                    }
                    return baseNav;
                } else {
                    return nid;
                }
            }
        }
        // Fallback for a page that is not in the configuration.
        for (NavInfo nid : allNavData) {
            if (nid.getPage().equals(defaultPage)) {
                return nid;
            }
        }
        return null;
    }

    /**
     * Builds a new NavInfo so that getNavInfo's overrides don't call setters on the base entry;
     * the source's own list objects are passed to the setters.
     */
    private NavInfo copyNavInfo(NavInfo src) {
        NavInfo res = new NavInfo();
        res.setPage(src.getPage());
        res.setBase(src.getBase());
        res.setBackgroud(src.getBackgroud());
        res.setLeftItems(src.getLeftItems());
        res.setCenterItems(src.getCenterItems());
        res.setRightItems(src.getRightItems());
        return res;
    }

    /**
     * 获取所有的按钮item
     *
     * @return
     */
    public List<TextView> getNavItems() {
        // Returns a fresh list on each call, in a fixed order that NavBar.getNavItem relies on for
        // its first-match result.
        List<TextView> res = new ArrayList<>();
        res.add(tv_title);
        res.add(tv_second_title);
        res.add(tv_left_first);
        res.add(tv_left_second);
        res.add(tv_right_first);
        res.add(tv_right_second);
        return res;
    }

    /**
     * 获取左侧的按钮item
     *
     * @return
     */
    public List<TextView> getNavLeftItems() {
        List<TextView> res = new ArrayList<>();
        res.add(tv_left_first);
        res.add(tv_left_second);
        return res;
    }

    public List<TextView> getNavRightItems() {
        List<TextView> res = new ArrayList<>();
        res.add(tv_right_first);
        res.add(tv_right_second);
        return res;
    }

    public TextView getNavTitle() {
        return tv_title;
    }

    /**
     * 将NavInfo中的内容都显示到界面上,如果任何元素有缺失，不清理对应的数据
     *
     * @param nid
     */
    public void showNavBar(NavInfo nid) {
        //初始化数据
        hideViews();
        // All six views were just hidden, so every slot is free, and a null NavInfo leaves the bar
        // empty.
        if (nid == null) {
            return;
        }
        //背景色
        if (nid.getBackgroud().length() > 0) {
            // An empty background keeps the view's previous color. A value such as "#FF3366" is
            // applied, while one Color.parseColor cannot read, such as "red1", throws
            // IllegalArgumentException, which is not caught here.
            int color = Color.parseColor(nid.getBackgroud());
            view.setBackgroundColor(color);
        }
        //左部分数据
        for (NavItemInfo det : nid.getLeftItems()) {
            // Each side has two slots; once both are taken, further items get a null view and
            // dispalyItem ignores them.
            dispalyItem(getLeftUsableWidget(), det);
        }
        //中间数据
        for (NavItemInfo det : nid.getCenterItems()) {
            dispalyItem(getCenterUsableWidget(), det);
        }

        //右边显示数据
        for (NavItemInfo det : nid.getRightItems()) {
            dispalyItem(getRightUsableWidget(), det);
        }
    }


    /**
     * 获取左侧还未被使用的view
     *
     * @return
     */
    private TextView getLeftUsableWidget() {
        // GONE means free, and the first view is tried before the second. A view left GONE by an
        // item marked hidden or without content counts as free, so the next item reuses it and
        // replaces its tag.
        if (tv_left_first.getVisibility() == View.GONE) {
            return tv_left_first;
        } else if (tv_left_second.getVisibility() == View.GONE) {
            return tv_left_second;
        } else {
            return null;
        }
    }

    /**
     * 获取中间还未被使用的view
     *
     * @return
     */
    private TextView getCenterUsableWidget() {
        // Center slots are taken in the order title, then second title.
        if (tv_title.getVisibility() == View.GONE) {
            return tv_title;
        } else if (tv_second_title.getVisibility() == View.GONE) {
            return tv_second_title;
        } else {
            return null;
        }
    }

    /**
     * 获取右侧还未被使用的view
     *
     * @return
     */
    private TextView getRightUsableWidget() {
        // Returns null when both right views are already visible.
        if (tv_right_first.getVisibility() == View.GONE) {
            return tv_right_first;
        } else if (tv_right_second.getVisibility() == View.GONE) {
            return tv_right_second;
        } else {
            return null;
        }
    }


    /**
     * 隐藏所有的元素
     */
    private void hideViews() {
        // Only visibility is reset; tags, text and drawables stay until the view is filled again.
        tv_title.setVisibility(View.GONE);
        tv_second_title.setVisibility(View.GONE);
        tv_left_first.setVisibility(View.GONE);
        tv_left_second.setVisibility(View.GONE);
        tv_right_first.setVisibility(View.GONE);
        tv_right_second.setVisibility(View.GONE);
    }

    private void dispalyItem(TextView me, NavItemInfo det) {
        // A null view means the side had no free slot, so the item is dropped. The tag is set even
        // on hidden items, so lookups by action still find them.
        if (me == null || det == null) {
            return;
        }
        //可见性
        if (det.getHidden().equals("true")) {
            // Only the exact string "true" hides the item; any other value shows it.
            me.setVisibility(View.GONE);
        } else {
            me.setVisibility(View.VISIBLE);
        }
        //附带数据：点击事件
        me.setTag(det);
        //填入text
        if (det.getText().trim().length() > 0) {
            // Blank text leaves the view's previous text, and the icon branches below clear that
            // text when an icon is set.
            me.setText(det.getText().trim());
        }
        //填入icon图标
        if (det.getIcon().length() > 0) {
            if (det.getText().trim().length() == 0) {
                me.setText("");
            }
            // When no drawable comes back for the icon name, the view keeps its current compound
            // drawables.
            Drawable d = ImageResource.getDrawbleByImageName(context, det.getIcon());
            if (d != null) {
                // Compound drawables need explicit bounds; the minimum size is used and the image
                // goes on the left.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); //设置边界
                me.setCompoundDrawables(d, null, null, null);
            }
        }
        //填入iconUrl图标
        if (det.getIconUrl().length() > 0) {
            GlideUtil.getInstance().loadImg(context, det.getIconUrl(), me);
            if (det.getText().trim().length() == 0) {
                me.setText("");
            }
        }
        //如果啥么东西都没有，那么永远是隐藏的
        if (det.getText().length() == 0 && det.getIcon().length() == 0 && det.getIconUrl().length() == 0) {
            // An item with no text, icon or iconUrl stays hidden whatever its hidden flag, which
            // also frees the slot for the next item.
            me.setVisibility(View.GONE);
        }

        if (det.getIcon().length() == 0 && det.getIconUrl().length() == 0) {
            // Clears a drawable left by an earlier item that used this view.
            me.setCompoundDrawables(null, null, null, null);
        }
    }

    class OnNavItemClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The listener is read at click time, so the one from the latest load call receives
            // the click; views never filled have no tag and are ignored.
            if (onNavItemListener != null && view.getTag() != null) {
                onNavItemListener.onItemClick((NavItemInfo) view.getTag());
            }
        }
    }
}
