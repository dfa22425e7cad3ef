/*
 * Creates a ViewPager in code as the whole content view and gives it an inline adapter that builds
 * one ImageView per slide on demand.
 */
package com.AlvoRa.Tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.AlvoRa.CadViewer.R;

/**
 * The tutorial: slides that a person swipes through.
 */
public class ScreenSlidePagerActivity extends Activity {

	/**
	 * Each drawable here is one page, in this order; the tutorial test expects three.
	 */
	private static final int[] SLIDES = { R.drawable.tutorial_slide1,
			R.drawable.tutorial_slide2, R.drawable.tutorial_slide3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return SLIDES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so an identity compare
				// is enough here.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView slide = new ImageView(ScreenSlidePagerActivity.this);
				slide.setImageResource(SLIDES[position]);
				slide.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The pager expects the adapter to add the page to the container itself;
				// destroyItem removes it when the page drops out of the pager's kept range.
				container.addView(slide);
				return slide;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}
		});
		setContentView(pager);
	}
}
