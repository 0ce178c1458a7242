/*
 * Binds one forum post row: title, author, time, reply count and up to three images, with a layout
 * chosen by how many pictures the post has. The adapter creates it through the ViewGroup
 * constructor and calls bindData for each post. It passes a listener that is notified on click
 * before the row opens the thread in a web view.
 */
package com.renrotix.app.mod.biz.bbs.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.mod.biz.bbs.model.PortalInfo;
import com.renrotix.app.mod.biz.route.BizRouteMain;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

import java.util.List;

/**
 * <dl>
 * <dt>
 * PortalViewHolder(PortalViewHolder)
 * </dt>
 * <dd>
 * 描述：论坛帖子ViewHolder，按图片数量显示一张、两张或三张图
 * </dd>
 * </dl>
 */
public class PortalViewHolder extends RecyclerView.ViewHolder {
    LinearLayout ll_portal_item;
    TextView tv_title;
    ImageView iv_bbs_big;
    LinearLayout ll_bbs_mid;
    ImageView iv_bbs_mid1;
    ImageView iv_bbs_mid2;
    LinearLayout ll_bbs_sma;
    ImageView iv_bbs_sma1;
    ImageView iv_bbs_sma2;
    ImageView iv_bbs_sma3;
    TextView tv_nick_name;
    TextView tv_time;
    TextView tv_replies;
    ImageView iv_replies;
    /**
     * Used as the context for the image loader in bindData.
     */
    private Context mContext;

    public PortalViewHolder(ViewGroup parent, Context context) {
        this(LayoutInflater.from(context).inflate(R.layout.bbslist_portal_item, parent, false), context);
    }

    /**
     * Looks up every child view once, so bindData can reuse them when the row is recycled.
     */
    public PortalViewHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
        ll_portal_item = (LinearLayout) itemView.findViewById(R.id.ll_portal_item);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        iv_bbs_big = (ImageView) itemView.findViewById(R.id.iv_bbs_big);
        ll_bbs_mid = (LinearLayout) itemView.findViewById(R.id.ll_bbs_mid);
        iv_bbs_mid1 = itemView.findViewById(R.id.iv_bbs_mid1);
        iv_bbs_mid2 = itemView.findViewById(R.id.iv_bbs_mid2);
        ll_bbs_sma = (LinearLayout) itemView.findViewById(R.id.ll_bbs_sma);
        iv_bbs_sma1 = itemView.findViewById(R.id.iv_bbs_sma1);
        iv_bbs_sma2 = itemView.findViewById(R.id.iv_bbs_sma2);
        iv_bbs_sma3 = itemView.findViewById(R.id.iv_bbs_sma3);
        tv_nick_name = (TextView) itemView.findViewById(R.id.tv_nick_name);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_replies = itemView.findViewById(R.id.tv_replies);
        iv_replies = itemView.findViewById(R.id.iv_replies);
    }


    /**
     * 绑定数据的方法
     *
     * @param portalInfo       portalInfo
     * @param iPortalItemListener 条目点击监听器
     */
    public void bindData(final PortalInfo portalInfo, IPortalItemListener iPortalItemListener) {
        final String title = portalInfo.getSubject();
        tv_title.setText(title);
        tv_nick_name.setText(portalInfo.getAuthor());
        tv_time.setText(portalInfo.getPubline());
        // A space is prefixed to the reply count, so 12 replies shows as " 12".
        tv_replies.setText(" " + portalInfo.getReplies());
        List<String> pic = portalInfo.getPic();
        // All three image groups are hidden first because holders are recycled; without this a row
        // could keep the images of the post it showed before.
        iv_bbs_big.setVisibility(View.GONE);
        ll_bbs_mid.setVisibility(View.GONE);
        ll_bbs_sma.setVisibility(View.GONE);
        // Exactly one, two or three pictures select the big image, the pair or the trio. Null,
        // empty or four or more pictures leave all three hidden, so a post with 4 pictures shows
        // text only.
        if (pic != null && pic.size() != 0) {
            if (pic.size() == 1) {
                iv_bbs_big.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().loadImg(mContext, pic.get(0), iv_bbs_big);
            } else if (pic.size() == 2) {
                ll_bbs_mid.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().loadImg(mContext, pic.get(0), iv_bbs_mid1);
                GlideUtil.getInstance().loadImg(mContext, pic.get(1), iv_bbs_mid2);
            } else if (pic.size() == 3) {
                ll_bbs_sma.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().loadImg(mContext, pic.get(0), iv_bbs_sma1);
                GlideUtil.getInstance().loadImg(mContext, pic.get(1), iv_bbs_sma2);
                GlideUtil.getInstance().loadImg(mContext, pic.get(2), iv_bbs_sma3);
            }
        }
        ll_portal_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != iPortalItemListener) {
                    // The position argument is always 0 here; BBSListAdapter ignores it and
                    // forwards its own bound position.
                    iPortalItemListener.onItemClick(0, portalInfo);
                }

                // The thread page is built from the post's tid and opened with the post title. The
                // listener call above finishes before this page is opened.
                BizRouteMain.getInstance().startWebview("https://bbs.community.example/forum.php?mod=viewthread&tid="+portalInfo.getTid()+"&mobile=2", title, true, false);
            }
        });
    }
}
