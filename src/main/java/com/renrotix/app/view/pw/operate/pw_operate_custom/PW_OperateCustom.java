/*
 * Builds the bottom share popup. The constructor inflates the layout, wires click handlers, then
 * fills two horizontal RecyclerViews from OperateData, in that order because the later steps use
 * the views found in initView. A row click is logged, then itemClick maps the entry's item type to
 * a short platform code and sends it with the entry's action query to the registered OnItemClick.
 * The settings label and the highlighted header words report through the same listener, so it must
 * be set with setOnItemClick after construction; otherwise those clicks only log or toast.
 */
package com.renrotix.app.view.pw.operate.pw_operate_custom;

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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.renrotix.app.view.pw.operate.OperateData;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.util.List;

public class PW_OperateCustom extends PopupWindow {

    private Context context;
    /**
     * Passed to OperateData.getCustomData for both row lists; it is read only during construction.
     */
    private String styleData;
    private View view;
    private TextView tv_share_title;
    private TextView tv_share_set;
    private TextView tv_share_dec;
    private RecyclerView rv_operate1;
    private RecyclerView rv_operate2;
    private TextView tv_cancel;
    private OperateData operateData;
    /**
     * Kept as a field, while the first list stays local to bindData.
     */
    private List<OperateCustomInfo> item2s;

    public PW_OperateCustom(Context mContext, String styleData) {
        super(mContext);
        this.context = mContext;
        this.styleData = styleData;
        // initView must run first because initEvent and bindData dereference the views it looks
        // up.
        initView();
        initEvent();
        bindData();
    }




    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent; width and height come from the setters below, not from the
        // layout root.
        view = inflater.inflate(R.layout.popwin_operate, null);
        //设置动画
        setAnimationStyle(R.style.popwindow_anim);
        //设置背景
        setBackgroundDrawable(new BitmapDrawable());

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);

        tv_share_title = (TextView) view.findViewById(R.id.tv_share_title);
        tv_share_set = (TextView) view.findViewById(R.id.tv_share_set);
        tv_share_dec = (TextView) view.findViewById(R.id.tv_share_dec);
        rv_operate1 = (RecyclerView) view.findViewById(R.id.rv_operate1);
        rv_operate2 = (RecyclerView) view.findViewById(R.id.rv_operate2);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);


    }

    private void initEvent() {
        // The description text carries a clickable span, and LinkMovementMethod is what delivers
        // its taps to the span's onClick.
        tv_share_dec.setText(getSpan());
        tv_share_dec.setMovementMethod(LinkMovementMethod.getInstance());

        tv_share_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserActionManager.getInstance().collectEvent("奖项设置");
                // Logs the tap even when no listener is set.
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

        // All four text views get the PingFang font; the title is then made bold on top of it.
        TextView[] tvs = new TextView[]{tv_share_title,tv_share_set, tv_share_dec,tv_cancel};

        //统一设置字体
        FontUtils.setFontStyle(context, tvs, FontEnum.PingFang);
        //设置加粗
        tv_share_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Both lists come from the same style data under the keys "items1" and "items2".
     */
    private void bindData(){
        operateData = OperateData.getInstance();
        List<OperateCustomInfo> item1s = operateData.getCustomData(context, "items1",styleData);
        item2s = operateData.getCustomData(context, "items2",styleData );

        // An empty or null list hides its RecyclerView, but an adapter is still created and
        // attached for it.
        if(item1s == null || item1s.size()==0 ){
            rv_operate1.setVisibility(View.GONE);
        }
        if(item2s == null || item2s.size()==0 ){
            rv_operate2.setVisibility(View.GONE);
        }

        OperateAdapter adapter1 = new OperateAdapter(item1s);
        OperateAdapter adapter2 = new OperateAdapter(item2s);
        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        rv_operate1.setLayoutManager(layoutManager1);
        rv_operate2.setLayoutManager(layoutManager2);
        rv_operate1.setAdapter(adapter1);
        rv_operate2.setAdapter(adapter2);
    }



    /**
     * Binds OperateCustomInfo entries into item views, gives the first and last items wider outer
     * margins, and forwards clicks to itemClick.
     */
    class OperateAdapter extends RecyclerView.Adapter<OperateAdapter.OperateViewHolder>{
        private List<OperateCustomInfo> items;
        private LayoutInflater inflater;

        public OperateAdapter(List<OperateCustomInfo> item) {
            items = item;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public OperateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.popwin_operate_item, parent, false);
            return new OperateViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(OperateViewHolder holder, final int position) {
            // Guards against a position past the list end; such a position binds nothing.
            if(items.size() > position){
                final OperateCustomInfo info = items.get(position);
                // Falls back to nameUsed when the display text is empty.
                if(info.getText() != null && info.getText().length()>0){
                    holder.tv_text.setText(info.getText());
                }else{
                    holder.tv_text.setText(info.getNameUsed());
                }

                if (info.getIcon() != null)
                {
                    holder.iv_icon.setImageDrawable(info.getIcon());
                }

                // The URL load comes after the drawable, so when both are present the image loaded
                // from the URL replaces the drawable.
                if (info.getIconUrl().length() > 0)
                {
                    GlideUtil.getInstance().loadImg(context, info.getIconUrl(), holder.iv_icon);
                }

                // Example: with three items, position 0 gets margins of 20, 20, 10, 10 dp (left,
                // top, right, bottom), position 2 gets 10, 20, 20, 10 dp, and position 1 keeps its
                // original params. A single item takes only the first-item branch.
                if (position == 0){
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(AppTools.dip2px(context,20), AppTools.dip2px(context,20), AppTools.dip2px(context,10), AppTools.dip2px(context,10));
                    holder.ll_item.setLayoutParams(param);
                }else  if (position == items.size() -1){
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(AppTools.dip2px(context,10), AppTools.dip2px(context,20), AppTools.dip2px(context,20), AppTools.dip2px(context,10));
                    holder.ll_item.setLayoutParams(param);
                }else {
                    // Recycled holders may still carry edge-item params, so middle positions
                    // restore the params captured when the holder was created.
                    holder.ll_item.setLayoutParams(holder.defaultParams);
                }

                holder.ll_item.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View view) {
                                                          // The item type is logged as the event name before
                                                          // the click is mapped.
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
            ViewGroup.LayoutParams defaultParams;
            public OperateViewHolder(View itemView) {
                super(itemView);
                ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
                // Captured before any binding changes them, so it holds the layout's own params
                // for later restoring.
                defaultParams = ll_item.getLayoutParams();
                iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            }
        }
    }


    /**
     * Null until setOnItemClick is called; every handler checks it before use.
     */
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick click){
        this.onItemClick = click;
    }

    /**
     * Receives the settings label tap, the highlighted-words tap, and row taps with a platform
     * code and the row's action query.
     */
    public interface OnItemClick{
        void shareSetting();
        void shareContribution();
        void shareCustom(String form, String action);
    }

    /**
     * Maps a known item type to a short platform code; an unknown or empty type matches no branch
     * and is ignored.
     */
    private void itemClick(OperateCustomInfo operateCustomInfo){
        if(onItemClick == null){
            return;
        }
        String itemType = operateCustomInfo.getItemType();
        // getItemType never returns null, so equals is safe to call even when the type was never
        // set.
        if(itemType.equals("shareWeChatFriend")){
            onItemClick.shareCustom("wx", operateCustomInfo.getActionQuery());
        }else if(itemType.equals("shareWeChatMoments")){
            onItemClick.shareCustom("pyq", operateCustomInfo.getActionQuery());
        }else if(itemType.equals("shareChatRoom")){
            onItemClick.shareCustom("room", operateCustomInfo.getActionQuery());
        }else if(itemType.equals("shareQQFriend")){
            onItemClick.shareCustom("qq", operateCustomInfo.getActionQuery());
        }else if(itemType.equals("shareQQZone")){
            onItemClick.shareCustom("qzone", operateCustomInfo.getActionQuery());
        }else if(itemType.equals("shareSinaMicroblog")){
            onItemClick.shareCustom("wb", operateCustomInfo.getActionQuery());
        }else if(itemType.equals("shareSms")){
            onItemClick.shareCustom("sms", operateCustomInfo.getActionQuery());
        }else if(itemType.equals("shareMail")){
            onItemClick.shareCustom("mail", operateCustomInfo.getActionQuery());
        }else if(itemType.equals("copyUrl")){
            onItemClick.shareCustom("copy", operateCustomInfo.getActionQuery());
        }
    }

    /**
     * 设置字体高亮
     */
    private SpannableString getSpan() {
        // Shows a toast, forwards to shareContribution when a listener is set, then sets the
        // tapped TextView's highlight color to transparent so the pressed span shows no highlight.
        final View.OnClickListener setClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context,"点击了",Toast.LENGTH_SHORT).show();
                if(onItemClick != null){
                    onItemClick.shareContribution();
                }
                ((TextView)view).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            }
        };
        // The middle append is the phrase that gets highlighted, so its offsets depend on the
        // length of the first segment.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("看到好的内容立即分享给好友，好友通过你的分享链接完成手机号注册后，双方均可获得");
        stringBuilder.append("贡献值");
        stringBuilder.append("奖励，贡献值可直接兑换礼品！");
        stringBuilder.append(" ");
        // Example: the first segment is 39 characters, so the span from 39 to 42 covers exactly
        // the three characters of the second append; changing the text requires recomputing these
        // offsets.
        SpannableString spannable = new SpannableString(stringBuilder.toString());

        //设置样式
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                // Draws the span in red without the default link underline.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#FF0000"));
            }

            @Override
            public void onClick(View view) {
                // Delegates to the shared listener so the span's tap runs the same logic as that
                // listener.
                setClick.onClick(view);
            }
        };

        //高亮"贡献值"三个字
        spannable.setSpan(span, 39, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


}
