/*
 * Supplies a ViewPager with three help pages, each a new ImageView showing one drawable fitted and
 * centred in the page.
 */
package com.prilano.photocollage.help;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilano.photocollage.R;

/**
 * The first-run help pages, one image each.
 */
public class HelpPagerAdapter extends PagerAdapter {

	int helpResourceIds[] = { R.drawable.help_0, R.drawable.help_1, R.drawable.help_2 };
	Context mContext;

	public HelpPagerAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return helpResourceIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(helpResourceIds[position]);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page the pager let go is removed; it is built again from its drawable if it comes
		// back.
		container.removeView((View) object);
	}
}
