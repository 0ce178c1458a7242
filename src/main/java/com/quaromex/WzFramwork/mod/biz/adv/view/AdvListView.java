/*
 * Builds a vertical list of ad rows, one inflated item per plan, each showing an image taken from
 * the plan's pics JSON plus a title and a content line. setData rebuilds the rows on each call and
 * reports clicks through the IAdvListListener it is given.
 */
package com.quaromex.WzFramwork.mod.biz.adv.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaromex.WzFramwork.mod.biz.adv.model.AdvertplanList;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;
import com.quaromex.wzframwork.R;

import java.util.ArrayList;

 public class AdvListView extends AdvView {
    private Context mContext;
    private LinearLayout ll_adv_list;

     public AdvListView(Context context) {
         super(context);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.advlistview_wzadv, this);
        initView();
    }

    private void initView() {
        ll_adv_list = findViewById(R.id.ll_adv_list);
    }


    public void setData(ArrayList<AdvertplanList> mAdvertplanList,IAdvListListener listener) {
        // The list must be non-null; the stored height is count times 113, so three plans give
        // 339.
        setViewHeight(mAdvertplanList.size()*113);
        // Clearing first makes a repeated setData replace the rows instead of appending to them.
        ll_adv_list.removeAllViews();
        for (int i = 0; i < mAdvertplanList.size(); i++) {
            // Copied into a final local so the click listener keeps this row's index rather than
            // the loop variable.
            final int finalI = i;
            AdvertplanList bean = mAdvertplanList.get(i);
            // pics must be JSON object text; its img_180x180 entry is used as the logo URL.
            String url = JSON.parseObject(bean.getPics()).getString("img_180x180");
            View mView = LayoutInflater.from(mContext).inflate(R.layout.adv_item, null);
            ImageView iv_logo = mView.findViewById(R.id.iv_ad_logo);
            TextView tv_title = mView.findViewById(R.id.tv_ad_title);
            TextView tv_desc = mView.findViewById(R.id.tv_ad_dec);
            ToolSystemMain.getInstance().getControlApp().setFontStyle(tv_title);
            ToolSystemMain.getInstance().getControlApp().setFontStyle(tv_desc);
            View view_line = mView.findViewById(R.id.view_line);

            GlideUtil.getInstance().loadImg(mContext, url, iv_logo);
            tv_title.setText(bean.getTitle());
            tv_desc.setText(bean.getContent());
            // The last row hides its divider; INVISIBLE rather than GONE keeps the row's layout
            // space unchanged.
            if (i == mAdvertplanList.size() - 1) {
                view_line.setVisibility(View.INVISIBLE);
            } else {
                view_line.setVisibility(View.VISIBLE);
            }
            // 点击事件
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        // A null listener is allowed and simply drops the click.
                        listener.onItemClick(finalI,bean.getTitle(),bean.getJumpUrl());
                    }
                }
            });
            ll_adv_list.addView(mView);
        }
    }

    public interface IAdvListListener{
        void onItemClick(int position, String title, String url);
    }

}
