/*
 * ViewPager adapter over a fixed list of pages that are already built. Each page view is its own
 * key object. It is added to the container when the pager asks for that position and removed when
 * the pager drops it.
 */
package com.drarirex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 帮助界面的 ViewPager 适配器
 */
public class HelpViewPagerAdapter extends PagerAdapter {

	private ArrayList<View> viewList;

	public HelpViewPagerAdapter(ArrayList<View> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(viewList.get(position));
	}
}
