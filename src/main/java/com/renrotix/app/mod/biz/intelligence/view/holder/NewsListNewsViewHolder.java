/*
 * Fills one recycled list row either with a plain tip message or with a news item inflated from
 * news_list_item. The news bind picks the image and text (falling back to the detail's title and
 * time when blank) and resets every optional sub-view to a default. It then opens exactly one of
 * four layouts by show type, places a category badge according to which time view that layout left
 * visible, and attaches click handlers. Each handler goes through onItemClicked, which records
 * analytics, marks the item read, recolours the title and then notifies the caller's listener.
 */
package com.renrotix.app.mod.biz.intelligence.view.holder;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.enums.FontEnum;
import com.renrotix.app.mod.biz.intelligence.model.NewsListNewsInfo;
import com.renrotix.app.mod.biz.intelligence.serv.OnItemClickListener;
import com.renrotix.app.util.FontUtils;
import com.renrotix.app.util.userbehave.UserActionManager;
import com.quaromex.WzFramwork.mod.biz.collect.BizCollectMain;
import com.quaromex.WzFramwork.partern.glide.GlideUtil;

public class NewsListNewsViewHolder extends RecyclerView.ViewHolder {
    /**
     * Activity used as the context for inflation, fonts, colour resources and image loading, and
     * whose class name is reported with click events.
     */
    private Activity mActivity;

    private LinearLayout item_container;//新闻Item容器
	private TextView tv_title,
            tv_time,
            tv_media;//标题、发布时间、媒体来源
	private TextView tips;//更多提示语
	private TextView tv_new_time,
             tv_stock,
			tv_stock1,
			tv_stock2;//new背景图上的发布时间、股票标签、第一个AI股标签、第二个AI股标签
	private LinearLayout ll_stocks;//股票标签布局
	private ImageView iv_img,iv_three_image1,iv_three_image2,iv_three_image3;//新闻小图
    private ImageView iv_bannerimg;//新闻Banner宽图
    private ImageView iv_tagimg,iv_typeimg,iv_new_typeimg;//new标签框、直播、主题新闻类型标志
	private View view_line;//新闻列表之间线
	private RelativeLayout rl_new,rl_news_bottom;//整个NEW面板、新闻底部布局
	private LinearLayout ll_img_time,ll_3pics_box;//new背景图中时间布局、三联图容器
	
	/**
	 * attachToRoot is false because RecyclerView adds the row to its parent itself.
	 */
	public NewsListNewsViewHolder(ViewGroup viewGroup, Activity activity) {
		this(LayoutInflater.from(activity).inflate(
                R.layout.news_list_item, viewGroup, false),activity);
	}

	/**
	 * Each child is looked up once here and reused on every bind; findViewById returns null for an
	 * id absent from the layout, which would only fail later when a bind touches that view.
	 */
	public NewsListNewsViewHolder(View itemView, Activity activity) {
		super(itemView);
        mActivity = activity;
		tips = (TextView) itemView.findViewById(R.id.tips);
		view_line= itemView.findViewById(R.id.view_line);
                
		rl_new = (RelativeLayout) itemView.findViewById(R.id.rl_new);
		rl_news_bottom = (RelativeLayout) itemView.findViewById(R.id.rl_news_bottom);
        item_container = (LinearLayout) itemView.findViewById(R.id.ll_item_container);
		tv_title = (TextView) itemView.findViewById(R.id.tv_title);
		tv_new_time = (TextView) itemView.findViewById(R.id.tv_new_time);
		tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_media = (TextView) itemView.findViewById(R.id.tv_media);
		tv_stock = (TextView) itemView.findViewById(R.id.tv_stock);
		tv_stock1 = (TextView) itemView.findViewById(R.id.tv_stock1);
		tv_stock2 = (TextView) itemView.findViewById(R.id.tv_stock2);
		ll_stocks =  (LinearLayout) itemView.findViewById(R.id.ll_stocks);
                
        ll_3pics_box =  (LinearLayout) itemView.findViewById(R.id.ll_3pics_box);
		iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
		iv_three_image1 = (ImageView) itemView.findViewById(R.id.iv_three_image1);
		iv_three_image2 = (ImageView) itemView.findViewById(R.id.iv_three_image2);
		iv_three_image3 = (ImageView) itemView.findViewById(R.id.iv_three_image3);

		iv_bannerimg = (ImageView) itemView.findViewById(R.id.iv_bannerimg);
		iv_tagimg = (ImageView) itemView.findViewById(R.id.iv_tagimg);
		iv_typeimg = (ImageView) itemView.findViewById(R.id.iv_typeimg);
		iv_new_typeimg = (ImageView) itemView.findViewById(R.id.iv_new_typeimg);
                
        ll_img_time = (LinearLayout) itemView.findViewById(R.id.ll_img_time);
	}

    /**
     * 提示View
     * @param tip msg
     */
	public void bindData(String tip){
		// Hides every news part and shows only the tip; a later news bind makes rl_new and
		// rl_news_bottom visible again and hides tips, so one holder can switch between both uses.
		rl_news_bottom.setVisibility(View.GONE);
		iv_bannerimg.setVisibility(View.GONE);
		ll_3pics_box.setVisibility(View.GONE);
		rl_new.setVisibility(View.GONE);
		tips.setVisibility(View.VISIBLE);
		view_line.setVisibility(View.GONE);
		tips.setText(tip);
	}

    /**
     * 新闻View
     * @param newsListNewsInfo NewsListNewsInfo
     * @param mOnItemClickListener OnItemClickListener
     * @param position int
     */
	public void bindData(final NewsListNewsInfo newsListNewsInfo, final OnItemClickListener mOnItemClickListener, final int position) {
		String img = newsListNewsInfo.getLineImg();
		// category and showType are compared with equals on the returned value, so the model must
		// supply non-null strings.
		String category = newsListNewsInfo.getCategory();
		// 类别为1或6时，使用img字段
		if(category.equals("1") || category.equals("6")){
			img = newsListNewsInfo.getImg();
		}
		// Blank is judged after trimming, so a title of only spaces also falls back; the fallback
		// detail title is used untrimmed.
		String titletxt = newsListNewsInfo.getTitle().trim();
		if(TextUtils.isEmpty(titletxt)){
			titletxt = newsListNewsInfo.getDetail().getTitle();
		}
		String timetxt = newsListNewsInfo.getTime().trim();
        if(TextUtils.isEmpty(timetxt)){
            timetxt = newsListNewsInfo.getDetail().getTime();
        }
        // Same value as timetxt; it goes to the time view inside the image-time row, while tv_time
        // sits in the bottom row, and the layout chosen below decides which one is shown.
        String newtimetxt = newsListNewsInfo.getTime().trim();
        if(TextUtils.isEmpty(newtimetxt)){
            newtimetxt = newsListNewsInfo.getDetail().getTime();
        }
        tv_title.setText(titletxt);
        tv_time.setText(timetxt);
        tv_new_time.setText(newtimetxt);

        // 设置item默认显示
        tv_time.setVisibility(View.GONE);
        tips.setVisibility(View.GONE);
        tv_new_time.setVisibility(View.GONE);
        tv_media.setVisibility(View.GONE);
        rl_new.setVisibility(View.VISIBLE);//new背景图
        rl_news_bottom.setVisibility(View.VISIBLE);//新闻底部布局
        iv_img.setVisibility(View.GONE);//最右方小图
        ll_3pics_box.setVisibility(View.GONE);//三联图
        iv_bannerimg.setVisibility(View.GONE);//横通图
        iv_typeimg.setVisibility(View.GONE);//直播、主题类型标志
        iv_new_typeimg.setVisibility(View.GONE);//直播、主题类型标志
        tv_stock.setVisibility(View.GONE);
        tv_stock1.setVisibility(View.GONE);
        tv_stock2.setVisibility(View.GONE);
        ll_stocks.setVisibility(View.GONE);//股票布局
        ll_img_time.setVisibility(View.GONE);//碧涟天图底部时间布局
        view_line.setVisibility(View.VISIBLE);

        // Fonts are reapplied on every bind; only the title colour is changed afterwards when the
        // item is read.
        FontUtils.setFontStyle(mActivity, tv_title, FontEnum.PingFang, 17);
        FontUtils.setFontStyle(mActivity, tv_time, FontEnum.PingFang, 14, Color.parseColor("#7B7B7B"));
        FontUtils.setFontStyle(mActivity, tv_new_time, FontEnum.PingFang, 14, Color.parseColor("#7B7B7B"));
        FontUtils.setFontStyle(mActivity, tv_stock, FontEnum.PingFang, 13, Color.parseColor("#2A2A2A"));
        FontUtils.setFontStyle(mActivity, tv_stock1, FontEnum.PingFang, 13, Color.parseColor("#3F8EED"));
        FontUtils.setFontStyle(mActivity, tv_stock2, FontEnum.PingFang, 13, Color.parseColor("#3F8EED"));

        // Read state is looked up by item id, so a title clicked earlier stays greyed after
        // scrolling away and back.
        if(AppTools.isNewsReaded(newsListNewsInfo.getId())) {
            tv_title.setTextColor(mActivity.getResources().getColor(R.color.news_title_readed));
        }

        //新闻样式展示
        if (newsListNewsInfo.getShowType().equals("1")) { // 1：碧涟天图
            // Show type "1" shows the right-side thumbnail with the time in the image-time row;
            // two minimum lines keep the title as tall as the thumbnail layout expects.
            tv_title.setMinLines(2);
            ll_img_time.setVisibility(View.VISIBLE);
            tv_new_time.setVisibility(View.VISIBLE);
            iv_img.setVisibility(View.VISIBLE);
            setImg(img, R.drawable.defaultbg_three, iv_img);
        } else if (newsListNewsInfo.getShowType().equals("2")) {
            // 2：横通图
            tv_title.setMinLines(1);
            // Types "2" and "3" show time in the bottom row instead, which later puts the category
            // badge on iv_typeimg.
            tv_time.setVisibility(View.VISIBLE);
            iv_bannerimg.setVisibility(View.VISIBLE);
            setImg(img, R.drawable.defaultbg_hengtong, iv_bannerimg);
        } else if (newsListNewsInfo.getShowType().equals("3")) { // 3：三联图
            tv_title.setMinLines(1);
            tv_time.setVisibility(View.VISIBLE);
            ll_3pics_box.setVisibility(View.VISIBLE);
            // img must hold at least three ";"-separated URLs, e.g. "a.jpg;b.jpg;c.jpg" gives one
            // per image; with fewer parts, indexing urltxt[1] or urltxt[2] throws
            // ArrayIndexOutOfBoundsException.
            String[] urltxt = img.split(";");
            setImg(urltxt[0], R.drawable.defaultbg_three, iv_three_image1);
            setImg(urltxt[1], R.drawable.defaultbg_three, iv_three_image2);
            setImg(urltxt[2], R.drawable.defaultbg_three, iv_three_image3);
        } else { // 其他：纯文字
            // Any other show type, including unknown values, is rendered as text only with the
            // time in the image-time row.
            tv_title.setMinLines(2);
            ll_img_time.setVisibility(View.VISIBLE);
            tv_new_time.setVisibility(View.VISIBLE);
        }
                
        // Must run after the layout branch because it reads tv_new_time's visibility: show type
        // "1" or text-only puts the badge in iv_new_typeimg, types "2" and "3" in iv_typeimg.
        // Example: category "5" with show type "2" shows the live badge in iv_typeimg.
        if (category.equals("3") || category.equals("4")) { // 3、4显示广告标志
            if (tv_new_time.getVisibility() == View.VISIBLE) {
                iv_new_typeimg.setVisibility(View.VISIBLE);
                iv_new_typeimg.setImageResource(R.drawable.guanggx2);
            } else {
                iv_typeimg.setVisibility(View.VISIBLE);
                iv_typeimg.setImageResource(R.drawable.guanggx2);
            }
        } else if (category.equals("5")) { // 5显示直播标志，6显示主题标志
            if (tv_new_time.getVisibility() == View.VISIBLE) {
                iv_new_typeimg.setVisibility(View.VISIBLE);
                iv_new_typeimg.setImageResource(R.drawable.zb1x2);
            } else {
                iv_typeimg.setVisibility(View.VISIBLE);
                iv_typeimg.setImageResource(R.drawable.zb1x2);
            }
        } else if (category.equals("6")) {
            if (tv_new_time.getVisibility() == View.VISIBLE) {
                iv_new_typeimg.setVisibility(View.VISIBLE);
                iv_new_typeimg.setImageResource(R.drawable.zt1x2);
            } else {
                iv_typeimg.setVisibility(View.VISIBLE);
                iv_typeimg.setImageResource(R.drawable.zt1x2);
            }
        } else {
            iv_new_typeimg.setVisibility(View.GONE);
            iv_typeimg.setVisibility(View.GONE);
        }
		
		// Listeners are attached only when a listener is given; each captures this bind's item and
		// position, and rebinding replaces them, so clicks always report the item currently shown.
		// The differing labels let analytics tell which area was tapped.
		if(mOnItemClickListener != null){
			//事件
			rl_new.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        onItemClicked(rl_new, "item", newsListNewsInfo, mOnItemClickListener, position);
					}
				});
            ll_3pics_box.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
                        onItemClicked(ll_3pics_box, "三联图", newsListNewsInfo, mOnItemClickListener, position);
					}
				});
            iv_bannerimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(iv_bannerimg, "横通图", newsListNewsInfo, mOnItemClickListener, position);
                }
            });
            rl_news_bottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(rl_news_bottom, "新闻item", newsListNewsInfo, mOnItemClickListener, position);
                }
            });
		}
	}

    /**
     * item点击事件
     * @param v View
     * @param eventLabel String
     * @param newsListNewsInfo NewsListNewsInfo
     * @param mOnItemClickListener mOnItemClickListener
     * @param position int
     */
	private void onItemClicked(View v, String eventLabel, NewsListNewsInfo newsListNewsInfo, final OnItemClickListener<NewsListNewsInfo> mOnItemClickListener, final int position){
		//用户行为埋点统计
		UserActionManager.getInstance().collectEvent(eventLabel);
		// Reports the click with the hosting activity's class name as page and "新闻ID" plus the
		// item id as description.
		BizCollectMain.getInstance().getpControlApp().doButtonClickEvent(mActivity.getClass().getName(), "新闻ID" + newsListNewsInfo.getId(), "", "");
        //设置已读
		AppTools.setNewsReaded(mActivity, newsListNewsInfo.getId());
        tv_title.setTextColor(mActivity.getResources().getColor(R.color.news_title_readed));
		// The caller is notified last, after analytics and read state are recorded, so it sees the
		// item already marked read.
		mOnItemClickListener.onItemClick(v, position, newsListNewsInfo);
    }

    /**
     * 设置图片
     * @param url String
     * @param defaultbg int
     * @param iv ImageView
     */
	private void setImg(String url, int defaultbg, ImageView iv){
		// The drawable passed as defaultbg is handed to the loader together with the URL and
		// target view; each layout passes its own size-matched default.
		GlideUtil.getInstance().loadImg(
				mActivity,
                url,
                defaultbg,
				iv);
	}
}
