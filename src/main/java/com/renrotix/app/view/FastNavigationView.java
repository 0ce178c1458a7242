/*
 * Builds one page of a quick-navigation strip that has four fixed slots. The constructor inflates
 * the layout, caches the slot views, then binds up to four entries of the shared list. Page number
 * item selects indices (item - 1) * 4 up to item * 4, clamped to the list size. Tapping a bound
 * slot records statistics, notifies the optional callback, logs the button click, routes to the
 * entry's page and plays a slide transition. The constructor's order matters: the layout must be
 * inflated before initView looks up views, and initView must run before initData writes to them.
 */
package com.renrotix.app.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.FastNavigationInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.util.List;

/**
 * 自定义 快捷导航模块
 */
public class FastNavigationView extends LinearLayout {
    /**
     * Used to load images and, in the click handler, cast to Activity, so a tap works only when
     * this is an Activity.
     */
    private Context mContext;
    /**
     * Holds entries for all pages; this view reads only its own four-entry window of the list.
     */
    private List<FastNavigationInfo> mData;


    private LinearLayout ll_fast_navigation1;
    private LinearLayout ll_fast_navigation2;
    private LinearLayout ll_fast_navigation3;
    private LinearLayout ll_fast_navigation4;

    private ImageView iv_fast_navigation1;
    private ImageView iv_fast_navigation2;
    private ImageView iv_fast_navigation3;
    private ImageView iv_fast_navigation4;

    private TextView tv_fast_navigation1;
    private TextView tv_fast_navigation2;
    private TextView tv_fast_navigation3;
    private TextView tv_fast_navigation4;
    private View view_buttom;

    /**
     * Holds item * 4, the exclusive end index of this page, so item 1 covers indices 0 to 3 and
     * item 2 covers indices 4 to 7.
     */
    private int mItem;//用于区分是哪一页的四个
    private boolean isShowLine;// 用于区分页面需不需要加载分隔线的
    /**
     * Optional; when it is null, a tap simply skips the itemClick call.
     */
    private IFastNavigationItem mIFastNavigationItem;

    public FastNavigationView(Context context,
                              List<FastNavigationInfo> data,
                              int item,
                              boolean isShowLine,
                              IFastNavigationItem iFastNavigationItem) {
        super(context);
        this.mContext = context;
        this.mData = data;
        this.mItem = item * 4;
        this.isShowLine = isShowLine;
        this.mIFastNavigationItem = iFastNavigationItem;
        // Inflating with this view as root attaches the layout's children directly to it, which is
        // why findViewById in initView can find them.
        LayoutInflater.from(mContext).inflate(R.layout.fast_navigationview, this);
        initView();
        initData();
    }

    private void initData() {

        // An empty list binds nothing and leaves every slot as the layout defines it.
        if (mData.size() > 0) {
            LinearLayout mLinearLayout = null;
            ImageView mImageView = null;
            TextView mTextView = null;
            // pageStart is the first index of this page. end is clamped to the list size. For example,
            // with 6 entries and item = 2, only indices 4 and 5 are bound, and slots 3 and 4 are
            // left untouched.
            int pageStart = mItem - 4;
            int end = mItem > mData.size() ? mData.size() : mItem;
            for (int i = pageStart; i < end; i++) {
                // The entry's values are copied into final locals so each click listener created
                // below keeps its own entry's name and page.
                final String finalName = mData.get(i).getName();
                final String img = mData.get(i).getImg();
                final String finalPage = mData.get(i).getPage();

                // The slot is picked by the offset from pageStart. Because end is at most mItem, the
                // offset is always between 0 and 3, and the first pass always sets all three
                // views.
                if (i == pageStart) {
                    mTextView = tv_fast_navigation1;
                    mImageView = iv_fast_navigation1;
                    mLinearLayout = ll_fast_navigation1;
                } else if (i == pageStart + 1) {
                    mTextView = tv_fast_navigation2;
                    mImageView = iv_fast_navigation2;
                    mLinearLayout = ll_fast_navigation2;
                } else if (i == pageStart + 2) {
                    mTextView = tv_fast_navigation3;
                    mImageView = iv_fast_navigation3;
                    mLinearLayout = ll_fast_navigation3;
                } else if (i == pageStart + 3) {
                    mTextView = tv_fast_navigation4;
                    mImageView = iv_fast_navigation4;
                    mLinearLayout = ll_fast_navigation4;
                }
                // Each pass fills the slot chosen above, and icon_liaotianshi_blue is passed to
                // GlideUtil as the default image.
                mTextView.setText(finalName);
                FontUtils.setFontStyle(mContext, mTextView, FontEnum.PingFang);
                GlideUtil.getInstance().loadImg(mContext, img, R.drawable.icon_liaotianshi_blue, mImageView);
                // Only bound slots are made visible; slots past the end of the list keep the
                // visibility the layout gives them.
                mLinearLayout.setVisibility(View.VISIBLE);

                mLinearLayout.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // The order is reporting first, then the callback, then click logging, and
                        // navigation last.
                        actionStatistics(finalName);

                        if(mIFastNavigationItem!=null) mIFastNavigationItem.itemClick();

                        // Logs the current activity name from BaseApplication together with the
                        // entry's title and page; the last argument is an empty string.
                        BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(BaseApplication.getInstance().activityName,
                                finalName, finalPage, "");
                        // Routes to the entry's page; the cast that follows requires mContext to
                        // be an Activity before the slide animation can be applied.
                        BizRouteMain.getInstance().longLinkJumpPage(mContext, finalPage, false);
                        ((Activity) mContext).overridePendingTransition(R.anim.right_in,
                                R.anim.left_out);
                    }
                });
            }
        }
    }

    /**
     * 各子项营运数据统计
     *
     * @param name 子项标题
     */
    private void actionStatistics(String name) {
        // Stays null for any title not matched below, and that null is still passed to
        // ActionStatisticsManager.
        String operationType = null;
        // Titles must match exactly, and name must not be null. Each known title sends one
        // user-behaviour event and picks one operation type.
        if (name.equals("斗K")) {
            UserActionManager.getInstance().collectEvent("快速导航进入斗K页面");
            operationType = "floatMenu_Douk";
        } else if (name.equals("聊天室")) {
            UserActionManager.getInstance().collectEvent("快速导航进入聊天室页面");
            operationType = "floatMenu_chatRoom";
        } else if (name.equals("早盘指导")) {
            UserActionManager.getInstance().collectEvent("快速导航进入早盘指导页面");
            operationType = "floatMenu_morningPlateGuide";
        } else if (name.equals("股市直播")) {
            UserActionManager.getInstance().collectEvent("快速导航进入股市直播页面");
            operationType = "floatMenu_liveStockMarket";
        } else if (name.equals("讲股堂")) {
            UserActionManager.getInstance().collectEvent("快速导航进入讲股堂页面");
            operationType = "floatMenu_lectureHall";
        } else if (name.equals("悬浮窗设置")) {
            UserActionManager.getInstance().collectEvent("打开悬浮窗设置");
            operationType = "floatMenu_setting";
        }
        ActionStatisticsManager.actionStatistics(mContext, operationType);
    }

    /**
     * Looks up the container, icon and label of all four slots plus the bottom divider;
     * findViewById returns null if the layout was not inflated first.
     */
    private void initView() {
        ll_fast_navigation1 = (LinearLayout) findViewById(R.id.ll_fast_navigation1);
        ll_fast_navigation2 = (LinearLayout) findViewById(R.id.ll_fast_navigation2);
        ll_fast_navigation3 = (LinearLayout) findViewById(R.id.ll_fast_navigation3);
        ll_fast_navigation4 = (LinearLayout) findViewById(R.id.ll_fast_navigation4);

        iv_fast_navigation1 = (ImageView) findViewById(R.id.iv_fast_navigation1);
        iv_fast_navigation2 = (ImageView) findViewById(R.id.iv_fast_navigation2);
        iv_fast_navigation3 = (ImageView) findViewById(R.id.iv_fast_navigation3);
        iv_fast_navigation4 = (ImageView) findViewById(R.id.iv_fast_navigation4);

        tv_fast_navigation1 = (TextView) findViewById(R.id.tv_fast_navigation1);
        tv_fast_navigation2 = (TextView) findViewById(R.id.tv_fast_navigation2);
        tv_fast_navigation3 = (TextView) findViewById(R.id.tv_fast_navigation3);
        tv_fast_navigation4 = (TextView) findViewById(R.id.tv_fast_navigation4);

        view_buttom = findViewById(R.id.view_buttom);
        // The bottom divider is shown only when isShowLine is set.
        view_buttom.setVisibility(isShowLine ? View.VISIBLE : View.GONE);
    }

}
