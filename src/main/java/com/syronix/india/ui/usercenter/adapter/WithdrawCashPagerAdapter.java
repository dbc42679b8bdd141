/*
 * ViewPager adapter with one WithdrawCashFragment page per IndexedLabel. Fragments are created on
 * first request in getFragment and cached in an array parallel to items. Each page receives its
 * label's index, its label text and the shared ratio, and the label text also serves as the page
 * title.
 */
package com.syronix.india.ui.usercenter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syronix.india.common.IndexedLabel;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.ui.usercenter.views.WithdrawCashFragment;

public class WithdrawCashPagerAdapter extends FragmentPagerAdapter {

    private final BaseFragment[] fragments;
    private final IndexedLabel[] items;
    private final float ratio;

    public WithdrawCashPagerAdapter(FragmentManager fm,IndexedLabel[]items,float ratio) {
        super(fm);
        this.items=items;
        // Sized from items so page count and positions line up with items; each entry stays null
        // until it is first requested.
        this.fragments = new WithdrawCashFragment[this.items.length];
        this.ratio=ratio;
    }
    public BaseFragment getFragment(int index) {
        // 按需创建 fragment 并缓存
        if (fragments[index] == null) {
            fragments[index] = WithdrawCashFragment.newInstance(items[index].index,
                    items[index].label,ratio);
        }
        return fragments[index];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items[position].label;
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from each label's index, not its position; for example, a label with index
        // 3 at position 0 gets id 3.
        return items[position].index;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

}
