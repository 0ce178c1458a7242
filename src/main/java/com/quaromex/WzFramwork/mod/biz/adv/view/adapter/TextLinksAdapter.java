/*
 * Shows advert plans as a list of tappable title rows, one per plan. The adapter inflates a row
 * layout for each holder, writes the plan's title into it, and passes a tap on the row to the
 * listener with the position, jump URL and title. The list is kept by reference, so its size at
 * call time sets the row count.
 */
package com.quaromex.WzFramwork.mod.biz.adv.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaromex.WzFramwork.mod.biz.adv.model.AdvertplanList;
import com.quaromex.WzFramwork.mod.biz.adv.serv.IAdvListener;
import com.quaromex.wzframwork.R;

import java.util.ArrayList;

public class TextLinksAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private ArrayList<AdvertplanList> mPlanList;
    private IAdvListener mListener;




    public TextLinksAdapter(Context mContext, ArrayList<AdvertplanList> mPlanList, IAdvListener mListener) {
        this.mContext = mContext;
        this.mPlanList = mPlanList;
        this.mListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves adding the row to RecyclerView.
        return new TextLinksViewHolder(LayoutInflater.from(mContext).inflate(R.layout.textlinks_item,parent,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final AdvertplanList advertplanList = mPlanList.get(position);
        // This cast holds because onCreateViewHolder only creates TextLinksViewHolder.
        TextLinksViewHolder mTextLinksViewHolder = (TextLinksViewHolder)holder;
        mTextLinksViewHolder.tv_title.setText(advertplanList.getTitle());

        // The listener captures the position and plan given at bind time.
        mTextLinksViewHolder.rl_text_links.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if(mListener != null){
                    mListener.onItemClick(position,advertplanList.getJumpUrl(),advertplanList.getTitle());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if the list passed in was null.
        return mPlanList.size();
    }

    private class TextLinksViewHolder extends RecyclerView.ViewHolder{

        TextView tv_title;
        RelativeLayout rl_text_links;

        public TextLinksViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView)itemView.findViewById(R.id.tv_title);
            rl_text_links = (RelativeLayout)itemView.findViewById(R.id.rl_text_links);
        }
    }
}
