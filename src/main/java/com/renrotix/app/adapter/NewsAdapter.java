/*
 * Turns NewsInfo items into feed rows whose look depends on the item's line type, a string from
 * "1" to "16". Binding first hides any row with a missing or unknown type. It then resets every
 * optional view and reveals one of three layouts: text with media, time and one image; a
 * full-width banner; or a three-image strip. Some types also get a corner tag. AppTools tracks
 * read state: it tints the title at bind time, and a click marks the item read before the shared
 * item-click listener runs.
 */
package com.renrotix.app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrotix.app.R;
import com.renrotix.app.base.AppTools;
import com.renrotix.app.entity.NewsInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsAdapter extends BaseRecyclerAdapter<NewsInfo>{


    public NewsAdapter(Context context, List<NewsInfo> data) {
        super(context,data);
    }


    @Override
    protected RecyclerView.ViewHolder createViewHoldeHolder(ViewGroup parent, int viewType) {
        View layout = mLayoutInflater.inflate(R.layout.news_list_item,parent,false);
        return new NewsViewHolder(layout);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        showViewHolder(holder, position);
    }

    @Override
    protected void showViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final NewsInfo model = mDataList.get(position);
        final NewsViewHolder viewHolder = (NewsViewHolder)holder;

        //只有这些类型的新闻才显示
        String[] lineTypeArr = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16"};
        // isIn ends true only when the type equals one of the listed strings. A null type matches
        // nothing, since equals(null) returns false.
        boolean isIn = false;
        for (int i=0;i<lineTypeArr.length;i++){
            if(lineTypeArr[i].equals(model.getLineType())){
                isIn = true;
                break;
            }
        }

        // Null, empty and unlisted types, for example "0" or "17", collapse the whole row to GONE,
        // and such rows get no listeners.
        if(model.getLineType() == null || model.getLineType().equals("") || !isIn){
            viewHolder.item_container.setVisibility(View.GONE);
        }else {
            viewHolder.item_container.setVisibility(View.VISIBLE);

        // Most types take their picture from the line image field, but types "1" and "9" use the
        // plain image field instead.
        String imgUrl  = model.getLineImg();
        if(model.getLineType().equals("1") || model.getLineType().equals("9") ){
            imgUrl =  model.getImg();
        }

            //有阅读记录的修改标题颜色
            if(AppTools.isNewsReaded(model.getId())){
                viewHolder.tv_title.setTextColor( mContext.getResources().getColor(R.color.news_title_readed));
            }else {
                // title_colors is the layout's original colour list, captured in the holder. It
                // lets a recycled row that last showed a read item get its default colour back.
                viewHolder.tv_title.setTextColor(viewHolder.title_colors);
            }

            viewHolder.tv_title.setText(model.getTitle());
            // Every optional view is hidden first so a recycled row carries nothing over from its
            // last item. The branches below turn on only what their type needs.
            viewHolder.tv_media.setVisibility(View.GONE);
            viewHolder.tv_time.setVisibility(View.GONE);
            viewHolder.iv_img.setVisibility(View.GONE);
            viewHolder.ll_3pics_box.setVisibility(View.GONE);
            viewHolder.iv_bannerimg.setVisibility(View.GONE);
            // Types 1, 6, 9, 13 and 14 show media and time text with one thumbnail, which loads
            // only when the URL is not empty.
            if( model.getLineType().equals("1") ||  model.getLineType().equals("6") || model.getLineType().equals("9")  || model.getLineType().equals("13") || model.getLineType().equals("14") ) {
                viewHolder.tv_media.setVisibility(View.VISIBLE);
                viewHolder.tv_time.setVisibility(View.VISIBLE);
                viewHolder.iv_img.setVisibility(View.VISIBLE);
                viewHolder.tv_media.setText(model.getMedia());
                viewHolder.tv_time.setText(model.getTime());
                if(!TextUtils.isEmpty(imgUrl)){
                    ImageLoader.getInstance().displayImage(imgUrl,viewHolder.iv_img,imagesOptions, null);
                }

            }else if( model.getLineType().equals("3") || model.getLineType().equals("4") || model.getLineType().equals("5")  || model.getLineType().equals("7") || model.getLineType().equals("8") ) {
                //轮播图
                viewHolder.iv_bannerimg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imgUrl, viewHolder.iv_bannerimg, imagesOptions, null);
            }else if( model.getLineType().equals("2") ||  model.getLineType().equals("10") || model.getLineType().equals("11")  || model.getLineType().equals("12") || model.getLineType().equals("15")  || model.getLineType().equals("16") ){
                //三图
                viewHolder.ll_3pics_box.setVisibility(View.VISIBLE);
                // Loading a null URI resets each slot first. A recycled row therefore keeps no
                // pictures from its previous item when fewer than three URLs follow.
                ImageLoader.getInstance().displayImage(null, viewHolder.iv_three_image1, imagesOptions, null);
                ImageLoader.getInstance().displayImage(null, viewHolder.iv_three_image2, imagesOptions, null);
                ImageLoader.getInstance().displayImage(null, viewHolder.iv_three_image3, imagesOptions, null);
                try{
                    // URLs are joined by semicolons. For example, "a.jpg;b.jpg" fills two slots,
                    // then imgArr[2] throws ArrayIndexOutOfBoundsException, which is swallowed, so
                    // the third slot stays cleared. A null URL throws before any slot loads.
                    String[] imgArr = imgUrl.split(";");
                    ImageLoader.getInstance().displayImage(imgArr[0], viewHolder.iv_three_image1, imagesOptions, null);
                    ImageLoader.getInstance().displayImage(imgArr[1], viewHolder.iv_three_image2, imagesOptions, null);
                    ImageLoader.getInstance().displayImage(imgArr[2], viewHolder.iv_three_image3, imagesOptions, null);
                }catch (Exception e){

                }


            }



            //专题新闻和直播
            switch (model.getLineType()){
                // Types 3, 9 and 11 share one tag icon, types 6, 8 and 12 another, and types 4, 7,
                // 13, 14, 15 and 16 a third. Types 1, 2, 5 and 10 fall to default and hide the
                // tag, which also removes one left on a recycled row.
                case "3" :
                case "9" :
                case "11" :
                    viewHolder.iv_tagimg.setVisibility(View.VISIBLE);
                    viewHolder.iv_tagimg.setImageResource(R.drawable.zhuanti);
                    break;
                case "6" :
                case "8" :
                case "12" :
                    viewHolder.iv_tagimg.setVisibility(View.VISIBLE);
                    viewHolder.iv_tagimg.setImageResource(R.drawable.zhibo);
                    break;

                case "4" :
                case "13" :
                case "7" :
                case "14" :
                case "15" :
                case "16" :
                    viewHolder.iv_tagimg.setVisibility(View.VISIBLE);
                    viewHolder.iv_tagimg.setImageResource(R.drawable.tuiguang);
                    break;
                default:
                    viewHolder.iv_tagimg.setVisibility(View.GONE);

            }

        // Listeners are attached only to visible rows, and only when a listener is set. The
        // position and model they report are the ones captured at this bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置为已读，并获得返回值
                    boolean isRead = AppTools.setNewsReaded(mContext,model.getId());
                    // The title switches to the read colour at once only when setNewsReaded
                    // returns true. The listener is called either way.
                    if(isRead){
                        viewHolder.tv_title.setTextColor( mContext.getResources().getColor(R.color.news_title_readed));
                    }

                    mOnItemClickListener.onItemClick(viewHolder.itemView, position, model);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(viewHolder.itemView, position, model);
                    // Returning true consumes the long press so it does not also trigger the click
                    // handler.
                    return true;
                }
            });
        }

        }
    }



    /**
     * Holds the row's views, looked up once per inflated layout. title_colors is read before any
     * binding changes the title colour.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout item_container,ll_3pics_box;
        public TextView tv_title;
        public TextView tv_media;
        public TextView tv_time;
        public ImageView iv_img;
        public ImageView iv_three_image1,iv_three_image2,iv_three_image3,iv_bannerimg;
        public ImageView iv_tagimg;
        public ColorStateList title_colors;


        public NewsViewHolder(View view){
            super(view);
            item_container = (LinearLayout) view.findViewById(R.id.ll_item_container);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            title_colors = tv_title.getTextColors();
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_media = (TextView) view.findViewById(R.id.tv_media);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            ll_3pics_box= (LinearLayout) view.findViewById(R.id.ll_3pics_box);
            iv_three_image1 = (ImageView) view.findViewById(R.id.iv_three_image1);
            iv_three_image2 = (ImageView) view.findViewById(R.id.iv_three_image2);
            iv_three_image3 = (ImageView) view.findViewById(R.id.iv_three_image3);
            iv_bannerimg = (ImageView) view.findViewById(R.id.iv_bannerimg);
            iv_tagimg = (ImageView) view.findViewById(R.id.iv_tagimg);

        }

    }
}
