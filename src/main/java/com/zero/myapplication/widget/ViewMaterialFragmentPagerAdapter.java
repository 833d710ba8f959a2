/*
 * A FragmentPagerAdapter whose pages are the fragments of a list the caller passes in and keeps
 * sharing. The adapter's clear method removes those pages from the FragmentManager and also
 * empties that list.
 */
package com.zero.myapplication.widget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * 以Fragment列表为页面的FragmentPagerAdapter，切换页面时通过setUserVisibleHint告知各页是否可见
 */
public class ViewMaterialFragmentPagerAdapter extends FragmentPagerAdapter {
    protected Context mContext;
    protected List<? extends Fragment> mFragments;
    private final FragmentManager mFragmentManager;

    public ViewMaterialFragmentPagerAdapter(FragmentManager fm, Context context, List<? extends Fragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.mFragmentManager = fm;
        this.mContext = context;
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages. getItem has no such guard and relies on the pager
        // asking only for positions below this count.
        return mFragments == null ? 0 : mFragments.size();
    }

    /**
     * 清空页面：从FragmentManager移除container中已加入的页面并清空列表，之后重新加入的页面会重新创建
     */
    public void clear(ViewGroup container) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < getCount(); i++) {
            // Finds each page by the tag FragmentPagerAdapter gives it, built from the container
            // id and getItemId, which defaults to the position: container 7, page 2 gives
            // android:switcher:7:2.
            Fragment fragment = mFragmentManager.findFragmentByTag("android:switcher:" + container.getId() + ":" + getItemId(i));
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        // Committed at once, before the list is emptied, so a later getItem finds no old fragment
        // under the same tag. It is also allowed after the state has been saved.
        transaction.commitNowAllowingStateLoss();
        // This also empties the caller's own list, since the adapter holds that same list object.
        mFragments.clear();
        notifyDataSetChanged();
    }
}
