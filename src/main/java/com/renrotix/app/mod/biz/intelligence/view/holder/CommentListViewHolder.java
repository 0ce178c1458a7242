/*
 * Binds one comment row, which is either a footer tip or a comment with its author's nickname,
 * avatar, text and time. The row layout holds a section title, the comment box and a tip view.
 * Each bind sets the visibility of the views its mode uses, so a reused holder does not keep the
 * previous row's mode.
 */
package com.renrotix.app.mod.biz.intelligence.view.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.mod.biz.intelligence.model.CommentInfo;
import com.renrotix.app.mod.biz.intelligence.model.CommentUserInfo;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

public class CommentListViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    public LinearLayout ll_comment_title;
    public LinearLayout ll_comment_box;
    public TextView tv_uname;
    public TextView tv_content;
    public TextView tv_time;
    public ImageView iv_avatar;
    public TextView tips;

    public CommentListViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.mContext = context;
        ll_comment_title = itemView.findViewById(R.id.ll_comment_title);
        ll_comment_box = itemView.findViewById(R.id.ll_comment_box);
        tv_uname = itemView.findViewById(R.id.tv_uname);
        tv_time = itemView.findViewById(R.id.tv_time);
        tv_content = itemView.findViewById(R.id.tv_content);
        iv_avatar = itemView.findViewById(R.id.iv_avatar);
        tips = itemView.findViewById(R.id.tips);
    }

    public void bindData(int position, CommentInfo commentInfo, CommentUserInfo commentUserInfo, String tip) {

        // A non-empty tip means footer mode, and no comment data is read.
        if (!TextUtils.isEmpty(tip)) {
            ll_comment_title.setVisibility(View.GONE);
            ll_comment_box.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
            tips.setText(tip);
        } else {
            // Only the first row carries the section title above it.
            if (position == 0) {
                ll_comment_title.setVisibility(View.VISIBLE);
            } else {
                ll_comment_title.setVisibility(View.GONE);
            }
            tips.setVisibility(View.GONE);
            ll_comment_box.setVisibility(View.VISIBLE);
            // This branch needs commentInfo, commentUserInfo and the user's logo to be non-null.
            tv_uname.setText(commentUserInfo.getNick());
            tv_content.setText(commentInfo.getContent());
            tv_time.setText(commentInfo.getCtime());
            // Loads the logo's thumbnail into the avatar view through GlideUtil, passing
            // R.drawable.avatar as the default drawable.
            GlideUtil.getInstance().loadCircleImg(mContext, commentUserInfo.getLogo().getThumb50(), iv_avatar, R.drawable.avatar);
        }
    }

}
