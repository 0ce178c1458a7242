/*
 * Shows ad plans as text links in a two-column grid inside a NoSlidingRecyclerView, backed by
 * TextLinksAdapter. iniData builds the grid and adapter on its first call and only refreshes them
 * on later ones. A link click is forwarded to the caller, logged as a user event and opened in a
 * web view, and getViewHeight derives the height from the plan count.
 */
package com.quaromex.WzFramwork.mod.biz.adv.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.GridLayoutManager;

import com.quaromex.WzFramwork.WzFramworkApplication;
import com.quaromex.WzFramwork.mod.biz.adv.model.AdvertplanList;
import com.quaromex.WzFramwork.mod.biz.adv.serv.IAdvListener;
import com.quaromex.WzFramwork.mod.biz.adv.view.adapter.TextLinksAdapter;
import com.quaromex.WzFramwork.mod.tool.common.system.ToolSystemMain;
import com.quaromex.WzFramwork.mod.tool.common.system.view.NoSlidingRecyclerView;
import com.quaromex.wzframwork.R;

import java.util.ArrayList;

public class WzAdvTextLinksView extends AdvView {
    private Context mContext;
    private NoSlidingRecyclerView rl_text_links;
    private TextLinksAdapter textLinksAdapter;

    private ArrayList<AdvertplanList> mPlanList;

    private GridLayoutManager layoutManager;

    public WzAdvTextLinksView(Context context) {
        // Chains to the two-argument constructor with null attributes so inflation happens in one
        // place.
        this(context,null);
    }

    public WzAdvTextLinksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.textlinks_wzadv,this);
        initView();
    }

    private void initView() {
        rl_text_links = findViewById(R.id.rl_text_links);
    }

    public void iniData(final Activity activity, final ArrayList<AdvertplanList> planList, final IAdvListener listener) {
        mPlanList = planList;
        // The adapter, layout manager, activity and listener are fixed on the first call; later
        // calls keep them and only notify the adapter.
        if (textLinksAdapter==null){
            layoutManager = new GridLayoutManager(mContext,2);
            textLinksAdapter = new TextLinksAdapter(mContext, mPlanList, new IAdvListener() {
                @Override
                public void onItemClick(int position, String url, String title) {
                    if (listener!=null){
                        listener.onItemClick(position,url,title);
                    }
                    // Runs whether or not the caller's listener is null: the title is logged as an
                    // event and the URL opened in a web view.
                    WzFramworkApplication.getmUserBeHave().collectEvent(title);
                    WzFramworkApplication.getmRouter().startWebview(activity, url, title, true,false);
                }

                @Override
                public void onCloseClick() {

                }

                @Override
                public void onCountDownViewFinish() {

                }
            });
            rl_text_links.setLayoutManager(layoutManager);
            rl_text_links.setAdapter(textLinksAdapter);
        }else {
            textLinksAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getViewHeight() {
        int height = 0;
        if (mPlanList!=null&&mPlanList.size()>0){
            // Rows are 52dp tall with two plans per row, rounded up: five plans give 5/2+1 = 3
            // rows; a null or empty list gives 0.
            if (mPlanList.size()%2!=0){
                height = ToolSystemMain.getInstance().getControlApp().dip2px(mContext,52)*(mPlanList.size()/2+1);
            }else {
                height =ToolSystemMain.getInstance().getControlApp().dip2px(mContext,52)*(mPlanList.size()/2);
            }
        }
        return height;
    }
}
