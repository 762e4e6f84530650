/*
 * Supplies one PhotoFragment per URL to the gallery pager, giving each fragment its URL, its index
 * and the click listener shared by all pages.
 */
package com.cmcm.newssdk.ui.image;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

	private List<String> paths;
	private PhotoFragment.PhotoClickListener clickListener;

	/**
	 * The list is kept by reference, so getCount follows any later change to the caller's list.
	 */
	public GalleryPagerAdapter(FragmentActivity fa, ArrayList<String> paths, PhotoFragment.PhotoClickListener clickListener) {
		super(fa.getSupportFragmentManager());
		this.paths = paths;
		this.clickListener = clickListener;
	}

	//返回我们子页面的数量
	@Override
	public int getCount() {
		return paths.size();
	}

	//返回滑动的子页面
	@Override
	public Fragment getItem(int position) {
		PhotoFragment fragment = PhotoFragment.newInstance(paths.get(position), position);
		fragment.setClickListener(clickListener);
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
		// instead of keeping the existing fragments.
		return POSITION_NONE;
	}

	@Override
	public Parcelable saveState() {
		// Returning null hands the pager no adapter state to keep across a restore.
		return null;
	}
}
