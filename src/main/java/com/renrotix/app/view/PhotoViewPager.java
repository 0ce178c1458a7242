/*
 * Pages photos, but can hand touch events to the image on the current page. It takes the current
 * page view from the adapter's views using PhotoDetailActivity.currentPoi. When
 * ScaleImageView.isTransferToChildren is set, that image handles the touch. Otherwise the touch
 * pages as usual.
 */
package com.renrotix.app.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.renrotix.app.R;
import com.renrotix.app.activity.PhotoDetailActivity;

public class PhotoViewPager extends ViewPager {
	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Expects an ImagePagerAdapter, with currentPoi a valid index into its views.
		PhotoDetailActivity.ImagePagerAdapter adapter = (PhotoDetailActivity.ImagePagerAdapter) getAdapter();
		View[] views = adapter.getViews();
		ImageView img = (ImageView) views[PhotoDetailActivity.currentPoi]
				.findViewById(R.id.temp);
		ScaleImageView myimg = (ScaleImageView) img;
		if (ScaleImageView.isTransferToChildren) {
			return myimg.onTouchEvent(ev);
		}
		boolean returnValue = false;
		// Any exception thrown by the normal paging is printed, and the event is reported as not
		// handled.
		try {
			returnValue = super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
}
