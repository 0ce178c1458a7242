/*
 * Builds a bottom-style popup with a short share blurb, two horizontal rows of operation buttons
 * and a cancel button, and forwards every tap to one OnItemClick listener. The constructor
 * inflates the layout, wires the fixed text views, then asks OperateData for the two item lists of
 * the given page. Both rows use OperateAdapter, whose click handler logs the item type and hands
 * the item to itemClick, which maps its type string to one listener method. The listener is read
 * when each click happens, so setOnItemClick may be called after construction. appendData can
 * later rebuild the second row with extra items fetched for a URL.
 */
package com.renrotix.app.view.pw.operate.pw_operate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.pw.operate.OperateData;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class PW_Operate extends PopupWindow {
    /** 个股页面 */
    public static final String pageStock = "pageStock";
    /** 新闻页面 */
    public static final String pageNews = "pageNews";
    /** 普通H5页面 */
    public static final String pageH5 = "pageH5";

    private Context context;
    private View view;

    /** 分享标题 */
    private TextView tv_share_title;
    /** 分享设置 */
    private TextView tv_share_set;
    /** 分享描述 */
    private TextView tv_share_dec;
    /** 操作列表1层 */
    private RecyclerView rv_operate1;
    /** 操作列表2层 */
    private RecyclerView rv_operate2;
    /** 取消 */
    private TextView tv_cancel;

    /** 操作数据 */
    private OperateData operateData;
    /** 二级列表数据 */
    private List<OperateItemInfo> item2s;

    private OnItemClick onItemClick;
    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    /**
     * The three steps must run in this order: initEvent and bindData both use the views that
     * initView looks up.
     */
    public PW_Operate(Context context, String pageName) {
        super(context);
        this.context = context;

        initView();
        initEvent();
        bindData(pageName);
    }

    /**
     * 初始化控件
     */
    private void initView(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popwin_operate, null);
        this.setAnimationStyle(R.style.popwindow_anim);
        // A non-null background drawable is set on the popup; the content itself comes entirely
        // from popwin_operate.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full screen width, height sized to the inflated content.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(view);

        tv_share_title = (TextView) view.findViewById(R.id.tv_share_title);
        tv_share_set = (TextView) view.findViewById(R.id.tv_share_set);
        tv_share_dec = (TextView) view.findViewById(R.id.tv_share_dec);
        rv_operate1 = (RecyclerView) view.findViewById(R.id.rv_operate1);
        rv_operate2 = (RecyclerView) view.findViewById(R.id.rv_operate2);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
    }

    /**
     * 初始化事件
     */
    private void initEvent(){
        // LinkMovementMethod is what routes taps inside the text to the ClickableSpan built by
        // getSpan; without it the span would draw but never fire.
        tv_share_dec.setText(getSpan());
        tv_share_dec.setMovementMethod(LinkMovementMethod.getInstance());

        tv_share_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("奖励规则");
                if(onItemClick != null){
                    onItemClick.shareSetting();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("取消");
                dismiss();
            }
        });

        // The title's typeface is replaced again just below, so it ends up with the platform
        // default family in bold, while the other three views keep the PingFang style.
        FontUtils.setFontStyle(context, new TextView[]{tv_share_title, tv_share_set, tv_share_dec, tv_cancel}, FontEnum.PingFang);

        tv_share_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 数据绑定
     */
    private void bindData(String pageName){
        operateData = OperateData.getInstance();
        // The list keys "items1" and "items2" select the first and second rows for the same page.
        List<OperateItemInfo> item1s = operateData.getData(context, pageName, "items1");
        item2s = operateData.getData(context, pageName, "items2");

        OperateAdapter adapter1 = new OperateAdapter(item1s);     //数据适配器
        OperateAdapter adapter2 = new OperateAdapter(item2s);     //数据适配器

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        rv_operate1.setLayoutManager(linearLayoutManager1);
        rv_operate2.setLayoutManager(linearLayoutManager2);
        rv_operate1.setAdapter(adapter1);
        rv_operate2.setAdapter(adapter2);
    }

    /**
     * 添加二级列表数据
     */
    public void appendData(String url){
        if(operateData == null || item2s == null){
            return;
        }
        List<OperateItemInfo> extraItems = operateData.getOperateItemInfo(context, url);
        if(extraItems.size() == 0){
            return;
        }
        //合并数据
        List<OperateItemInfo> mergedItems = new ArrayList<>();
        mergedItems.addAll(item2s);
        mergedItems.addAll(extraItems);

        // A new adapter, rather than a change notification, replaces the row's contents.
        OperateAdapter adapter2 = new OperateAdapter(mergedItems);     //数据适配器
        rv_operate2.setAdapter(adapter2);
    }

    /**
     * 数据适配器
     */
    class OperateAdapter extends RecyclerView.Adapter<OperateAdapter.OperateViewHolder>{
        private List<OperateItemInfo> items;
        private LayoutInflater inflater;

        public OperateAdapter(List<OperateItemInfo> items){
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public OperateViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = inflater.inflate(R.layout.popwin_operate_item, viewGroup, false);
            return new OperateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OperateViewHolder operateViewHolder, int i) {
            // Positions outside the list are ignored rather than throwing.
            if(items.size() > i){
                final OperateItemInfo info = items.get(i);

                // Text and drawable are only set when present; an empty or null value leaves
                // whatever the view already showed.
                if(info.getText() != null && info.getText().length() > 0){
                    operateViewHolder.tv_text.setText(info.getText());
                }

                if(info.getIcon() != null){
                    operateViewHolder.iv_icon.setImageDrawable(info.getIcon());
                }

                // The URL load is started after the local drawable, so when an item has both, the
                // image loaded from the URL replaces the drawable once it arrives.
                if(info.getIconUrl().length() > 0){
                    GlideUtil.getInstance().loadImg(context, info.getIconUrl(), operateViewHolder.iv_icon);
                }

                // Edge items get wider outer margins: the first gets 20dp left and top with 10dp
                // right and bottom, the last mirrors that with 20dp right. With a single item only
                // the first-item rule applies, so its right margin is 10dp.
                if(i == 0){
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(AppTools.dip2px(context, 20), AppTools.dip2px(context, 20), AppTools.dip2px(context, 10), AppTools.dip2px(context, 10));
                    operateViewHolder.ll_item.setLayoutParams(layoutParams);
                }else if(i == items.size() - 1){
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(AppTools.dip2px(context, 10), AppTools.dip2px(context, 20), AppTools.dip2px(context, 20), AppTools.dip2px(context, 10));
                    operateViewHolder.ll_item.setLayoutParams(layoutParams);
                }else {
                    // Middle positions restore the params captured when the holder was created, so
                    // a recycled holder that last showed an edge item loses its edge margins.
                    operateViewHolder.ll_item.setLayoutParams(operateViewHolder.defaultParams);
                }

                operateViewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap is logged with the item type even when no listener is set;
                        // itemClick then returns early.
                        UserActionManager.getInstance().collectEvent(info.getItemType());
                        itemClick(info);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class OperateViewHolder extends RecyclerView.ViewHolder{
            LinearLayout ll_item;
            ImageView iv_icon;
            TextView tv_text;
            /**
             * Layout params of ll_item as inflated, kept so onBindViewHolder can reset margins on
             * reuse.
             */
            ViewGroup.LayoutParams defaultParams;

            public OperateViewHolder(View itemView) {
                super(itemView);
                ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
                iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                tv_text = (TextView) itemView.findViewById(R.id.tv_text);
                defaultParams = ll_item.getLayoutParams();
            }
        }
    }

    /**
     * item点击事件
     */
    private void itemClick(OperateItemInfo info){
        // Type strings are matched exactly; a type not listed below is ignored silently.
        if(onItemClick == null){
            return;
        }
        String itemType = info.getItemType();
        if(itemType.equals("shareWeChatFriend")){ //微信好友
            onItemClick.shareWeChatFriend();
        }else if(itemType.equals("shareWeChatMoments")){  //朋友圈
            onItemClick.shareWeChatMoments();
        }else if(itemType.equals("shareChatRoom")){   //群组
            onItemClick.shareChatRoom();
        }else if(itemType.equals("shareQQFriend")){   //QQ好友
            onItemClick.shareQQFriend();
        }else if(itemType.equals("shareQQZone")){     //QQ空间
            onItemClick.shareQQZone();
        }else if(itemType.equals("shareSinaMicroblog")){  //微博
            onItemClick.shareSinaMicroblog();
        }else if(itemType.equals("shareSms")){    //短信
            onItemClick.shareSms();
        }else if(itemType.equals("shareMail")){   //邮件
            onItemClick.shareMail();
        }else if(itemType.equals("openBrowser")){ //浏览器
            onItemClick.openBrowser();
        }else if(itemType.equals("search")){    //搜索
            onItemClick.search();
        }else if(itemType.equals("refresh")){   //刷新
            onItemClick.refresh();
        }else if(itemType.equals("copyUrl")){   //复制
            onItemClick.copyUrl();
        }else if(itemType.equals("fontChange")){  //字体大小
            onItemClick.fontChange();
        }else if(itemType.equals("feedBack")){  //意见反馈
            onItemClick.feedBack();
        }else if(itemType.equals("h5CallBack")){  //H5回调
            String actionType = info.getActionType();
            if(actionType != null && "app".equals(actionType)){
                onItemClick.nativeCallback(info.getAction(), info.getActionQuery());
            }else {
                onItemClick.h5Callback(info.getAction());
            }
        }
    }

    /**
     * 分享描述
     */
    private SpannableString getSpan(){
        final View.OnClickListener setClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClick != null){
                    onItemClick.shareContribution();
                }
                ((TextView)v).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            }
        };

        // The text before the clickable word is 39 characters long, so it spans offsets 39 to 42;
        // editing this prefix shifts which characters become clickable unless the offsets below
        // are changed with it.
        SpannableString spans = new SpannableString(new StringBuilder("看到好的内容立即分享给好友，好友通过你的分享链接完成手机号注册后，双方均可获得")
                .append("贡献值")
                .append("奖励，贡献值可直接兑换礼品！")
                .append(" ")
                .toString());

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The clickable word is shown in red without the default link underline.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#FF0000"));
            }

            @Override
            public void onClick(View widget) {
                setClick.onClick(widget);
            }
        };
        // 只有“贡献值”三个字可点击
        spans.setSpan(clickableSpan, 39, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spans;
    }

    /**
     * item点击事件接口
     */
    public interface OnItemClick{
        void shareWeChatFriend();
        void shareWeChatMoments();
        void shareChatRoom();
        void shareQQFriend();
        void shareQQZone();
        void shareSinaMicroblog();
        void shareSms();
        void shareMail();
        void openBrowser();
        void search();
        void refresh();
        void copyUrl();
        void fontChange();
        void feedBack();
        void h5Callback(String method);
        //点击分享贡献值描述
        void shareContribution();

        //点击分享奖励
        void shareSetting();

        //点击H5回调
        void nativeCallback(String action, String actionQuery);
    }
}
