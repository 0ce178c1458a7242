/*
 * Popup that parses quick-navigation JSON into FastNavigationInfo entries and lays them out as
 * FastNavigationView pages, each holding up to four entries. AppConstants.IS_DEVELOPMENT decides
 * whether each entry uses its jumpToDev or its jumpTo target. The constructor inflates the layout
 * and runs initView, which styles the tips, builds the clickable tip span and calls initButton and
 * then iniEvent; the popup properties and content view are set only after that. Cancel and any
 * item click dismiss the popup, and the tip link forwards to the OnFastNavigationListener.
 */
package com.renrotix.app.view.pw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppConstants;
import com.renrotix.app.base.BaseApplication;
import com.renrotix.app.entity.FastNavigationInfo;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.actioncollection.ActionStatisticsManager;
import com.renrotix.app.util.json.JsonUtil;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.FastNavigationView;
import com.renrotix.app.view.IFastNavigationItem;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PW_FastNavigation extends PopupWindow {
    private TextView tv_cancel;
    private View commentView;
    private Activity mContext;
    private LinearLayout ll_fast_navigation;
    private String json;
    private TextView tv_tips;
    private TextView tv_tips1;
    private TextView tv_tips2;
    /**
     * May be set after construction. The span's click handler reads this field only when the link
     * is tapped.
     */
    private OnFastNavigationListener mFastNavigationListener;

    public PW_FastNavigation(Activity context, String json) {
        super(context);
        this.mContext = context;
        this.json = json;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        commentView = inflater.inflate(R.layout.popwin_fastnavigation, null);
        initView();
        this.setAnimationStyle(R.style.popwindow_anim);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        // The second setSoftInputMode call overwrites this one, so only ADJUST_RESIZE stays in
        // effect.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(commentView);
    }

    private void initView() {
        ll_fast_navigation = commentView.findViewById(R.id.ll_fast_navigation);

        tv_tips = commentView.findViewById(R.id.tv_tips);
        tv_tips1 = commentView.findViewById(R.id.tv_tips1);
        tv_tips2 = commentView.findViewById(R.id.tv_tips2);
        tv_cancel = commentView.findViewById(R.id.tv_cancel);

        //设置提示内容
        tv_tips2.setText(getSpan());
        // A transparent highlight stops the tapped link from showing a colored background.
        tv_tips2.setHighlightColor(Color.TRANSPARENT);
        tv_tips2.setMovementMethod(LinkMovementMethod.getInstance());//必须设置，否则点击不能响应

        FontUtils.setFontStyle(mContext, new TextView[]{tv_tips, tv_tips1, tv_tips2, tv_cancel}, FontEnum.PingFang);
        // Both tip lines start hidden, so the clickable link is built but not seen unless
        // something later makes tv_tips2 visible.
        tv_tips1.setVisibility(View.GONE);
        tv_tips2.setVisibility(View.GONE);
        tv_tips.getPaint().setFakeBoldText(true);
        //动态生成按钮
        initButton();
        iniEvent();
    }

    private void iniEvent() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel records three separate tracking events before it dismisses.
                UserActionManager.getInstance().collectEvent("取消");
                ActionStatisticsManager.actionStatistics(mContext, "floatMenu_jumpCancel");
                BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(BaseApplication.getInstance().activityName, "取消", "", "");

                PW_FastNavigation.this.dismiss();
            }
        });
    }

    private void initButton() {
        List<FastNavigationInfo> fNList = new ArrayList<>();
        fNList.clear();
        try {
            JSONObject object = new JSONObject(json);
            // The array key has to match the "FastNavigation" key used in both the fetched data
            // and the fixed audit payload.
            JSONArray array = JsonUtil.getJSONArray(object, "FastNavigation");
            int updateSize = array.length();
            // An empty array returns without adding any page, which leaves the container empty.
            if (updateSize <= 0) {
                return;
            }
            for (int i = 0; i < updateSize; i++) {
                String title = JsonUtil.getString(array.getJSONObject(i), "name");
                String image = JsonUtil.getString(array.getJSONObject(i), "img");
                String jumpToPro = JsonUtil.getString(array.getJSONObject(i), "jumpTo");
                String jumpToDev = JsonUtil.getString(array.getJSONObject(i), "jumpToDev");
                String jumpTo = null;

                // The choice of dev or prod target is made per entry, so only one of the two URLs
                // reaches FastNavigationInfo.
                if (AppConstants.IS_DEVELOPMENT) {//开发环境
                    jumpTo = jumpToDev;
                } else {//生产环境
                    jumpTo = jumpToPro;
                }

                FastNavigationInfo fNInfo = new FastNavigationInfo(title, image, jumpTo);
                fNList.add(fNInfo);
            }
            // This is a ceiling division by 4. For example, 4 entries give 1 page, 5 give 5/4+1 =
            // 2, and 9 give 3.
            int pageCount = (updateSize % 4 == 0) ? updateSize / 4 : updateSize / 4 + 1;//页数
            // With a single page, pageCount (1) is passed as the page index and the flag is false.
            // With more pages, each view gets the whole list plus its 1-based page number.
            if (pageCount == 1) {
                FastNavigationView fastNavigationView = new FastNavigationView(mContext, fNList, pageCount, false, new IFastNavigationItem() {
                    @Override
                    public void itemClick() {
                        dismiss();
                    }
                });
                ll_fast_navigation.addView(fastNavigationView);
            } else {
                for (int i = 1; i < pageCount + 1; i++) {//依次动态生成四宫格

                    // The flag is true for every page except the last. For example, 6 entries give
                    // page 1 true and page 2 false.
                    boolean spacePoint = (i == pageCount) ? false : true;
                    FastNavigationView fastNavigationView = new FastNavigationView(mContext, fNList, i, spacePoint, new IFastNavigationItem() {
                        @Override
                        public void itemClick() {
                            dismiss();
                        }
                    });
                    ll_fast_navigation.addView(fastNavigationView);
                }
            }
        } catch (JSONException e) {
            // Pages are added only after the parsing loop finishes, so a JSON error at any entry
            // leaves the container with no pages.
            BizCollectMain.getInstance().getpControlApp().catchException(e, "PW_FastNavigation-initButton");
        }

    }

    public void setOnFastNavigationListener(OnFastNavigationListener fastNavigationListener) {
        this.mFastNavigationListener = fastNavigationListener;
    }

    public interface OnFastNavigationListener {
        void onHighlightClick();
    }

    private SpannableString getSpan() {
        View.OnClickListener highlightClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null check is made when the link is tapped, because getSpan runs inside the
                // constructor, before any listener can be registered.
                if (mFastNavigationListener != null) {
                    mFastNavigationListener.onHighlightClick();
                }
            }
        };

        // Offsets 25 to 31 depend on this prefix being exactly 25 characters, which makes the span
        // cover just "点击进入设置". If the wording changes, both setSpan ranges must change with it.
        SpannableString ss = new SpannableString("悬浮窗可以在APP【我的—设置—悬浮窗设置】中关闭" + "点击进入设置" + " ");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link styling first, and the underline is turned off
                // afterwards. Reversing the order would bring the underline back.
                super.updateDrawState(ds);
                //去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                highlightClick.onClick(widget);
            }
        };
        ss.setSpan(clickableSpan, 25, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0981F6"));
        // The color span covers the same range as the clickable span, so only the tappable words
        // are drawn blue.
        ss.setSpan(foregroundColorSpan, 25, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
