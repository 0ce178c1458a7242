/*
 * Builds one page of the discovery screen's horizontal carousel, which has three fixed image
 * slots. The constructor inflates the layout and hides every slot, then initData binds the first
 * three list entries to slots one to three. Binding a slot shows it, loads its image and attaches
 * a click handler. A tap reports the title and a slot-specific operation type, then routes to the
 * entry's page with a slide transition. Slots with no entry stay hidden.
 */
package com.renrotix.app.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrotix.app.R;
import com.renrotix.app.entity.FindRecommendedInfo;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.mod.biz.collect.serv.MyOnClickListener;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.util.List;

/**
 * 发现页面横向轮播自定义控件
 *
 */
public class FindRecommendView extends LinearLayout {

    /**
     * Must be an Activity, because the click handler casts it to apply the transition.
     */
    private Context mContext;
    private ImageView iv_recommend1;
    private ImageView iv_recommend2;
    private ImageView iv_recommend3;
    private RelativeLayout rl_recommend1;
    private RelativeLayout rl_recommend2;
    private RelativeLayout rl_recommend3;
    /**
     * Used only in initView, where it is compared with 1 to choose INVISIBLE or GONE for slots
     * that have not been bound.
     */
    private int pageIndex = 0;
    private List<FindRecommendedInfo> findRecommendedList;

    public FindRecommendView(Context context, int index, List<FindRecommendedInfo> list) {
        super(context);
        mContext = context;
        pageIndex = index;
        findRecommendedList = list;
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.fragment_find_recommended_item, this);
        iv_recommend1 = (ImageView) findViewById(R.id.iv_recommend1);
        iv_recommend2 = (ImageView) findViewById(R.id.iv_recommend2);
        iv_recommend3 = (ImageView) findViewById(R.id.iv_recommend3);
        rl_recommend1 = (RelativeLayout) findViewById(R.id.rl_recommend1);
        rl_recommend2 = (RelativeLayout) findViewById(R.id.rl_recommend2);
        rl_recommend3 = (RelativeLayout) findViewById(R.id.rl_recommend3);
        // 第二页之后的控件先占位隐藏，否则先移除
        if (pageIndex > 1) {
            // INVISIBLE keeps each hidden slot's space in the layout.
            iv_recommend1.setVisibility(View.INVISIBLE);
            iv_recommend2.setVisibility(View.INVISIBLE);
            iv_recommend3.setVisibility(View.INVISIBLE);
            rl_recommend1.setVisibility(View.INVISIBLE);
            rl_recommend2.setVisibility(View.INVISIBLE);
            rl_recommend3.setVisibility(View.INVISIBLE);
        } else {
            // GONE removes the hidden slots from the layout, so they take up no room until
            // initImage shows them.
            rl_recommend1.setVisibility(View.GONE);
            rl_recommend2.setVisibility(View.GONE);
            rl_recommend3.setVisibility(View.GONE);
            iv_recommend1.setVisibility(View.GONE);
            iv_recommend2.setVisibility(View.GONE);
            iv_recommend3.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // A null list leaves all three slots hidden.
        if (findRecommendedList == null) return;
        try {
            // Only indices 0 to 2 match a branch; entries after the third are read but never
            // shown.
            for (int i = 0; i < findRecommendedList.size(); i++) {
                FindRecommendedInfo findRecommendedInfo = findRecommendedList.get(i);
                // The V3 image is preferred; a null or empty V3 value falls back to the V2 image.
                String itemImage = findRecommendedInfo.getV3ItemImage();
                if (TextUtils.isEmpty(itemImage)) {
                    itemImage = findRecommendedInfo.getV2ItemImage();
                }
                String itemTitle = findRecommendedInfo.getItemTitle();
                String itemPage = findRecommendedInfo.getItemPage();
                // The index is also passed on as type, which later selects the operation type
                // reported on tap.
                if (i == 0) {
                    initImage(i, itemImage, itemTitle, itemPage, iv_recommend1, rl_recommend1, R.drawable.v2liaotianshi);
                } else if (i == 1) {
                    initImage(i, itemImage, itemTitle, itemPage, iv_recommend2, rl_recommend2, R.drawable.v2douk);
                } else if (i == 2) {
                    initImage(i, itemImage, itemTitle, itemPage, iv_recommend3, rl_recommend3, R.drawable.v2qiandao);
                }
            }
        } catch (Exception e) {
            // A failure is reported under this tag instead of propagating, so any slots bound
            // before it stay visible.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "FindRecommendView-initData");
        }
    }

    /**
     * @param type       区分是哪一个页面
     * @param itemImage  item 图片地址
     * @param itemTitle  item 的名称
     * @param itemPage   item 跳转的页面
     * @param imageView  item 图片控件
     * @param relativeLayout item父 布局
     * @param defaultImage 默认图片
     */
    private void initImage(int type, String itemImage, String itemTitle, String itemPage, ImageView imageView, RelativeLayout relativeLayout, int defaultImage) {
        // Showing both the image and its parent undoes whichever of INVISIBLE or GONE initView
        // applied.
        imageView.setVisibility(View.VISIBLE);
        relativeLayout.setVisibility(View.VISIBLE);
        GlideUtil.getInstance().loadImg(mContext, itemImage, defaultImage, imageView);
        initEvent(type, itemTitle, itemPage, imageView);
    }


    /**
     * @param type      区分是哪一个页面
     * @param itemTitle 这里是专门用于点击某一项上报营运数据
     * @param itemPage  Item 页面跳转地址
     * @param imageView 设置点击事件的图片控件
     */
    private void initEvent(int type, String itemTitle, String itemPage, ImageView imageView) {
        // The real handler is wrapped in MyOnClickListener, which also receives the context's
        // class and the target page.
        imageView.setOnClickListener(new MyOnClickListener(mContext.getClass(), itemPage, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null page makes the tap do nothing at all, not even report it.
                if (itemPage != null) {
                    UserActionManager.getInstance().collectEvent(itemTitle);
                    // Starts as the chat-room type. Since initData passes only 0, 1 or 2, one of
                    // the cases always sets it.
                    String operationType = "discover_chatRoom";
                    switch (type) {
                        case 0:
                            operationType = "discover_chatRoom";
                            break;
                        case 1:
                            operationType = "discover_douk";
                            break;
                        case 2:
                            operationType = "discover_signinCoin";
                            break;
                    }
                    ActionStatisticsManager.actionStatistics(mContext, operationType);
                    // Reporting happens before routing, and the cast that follows requires
                    // mContext to be an Activity.
                    BizRouteMain.getInstance().longLinkJumpPage(mContext, itemPage, false);
                    ((Activity) mContext).overridePendingTransition(R.anim.right_in,
                            R.anim.left_out);
                }
            }
        }));
    }
}
