/*
 * Supplies the fragments of a tabbed ViewPager: a new FragmentChats at position 0 and a new
 * FragmentMembers at position 1. As a FragmentStatePagerAdapter it may drop off-screen fragments
 * and call getItem again later.
 */
package com.selnero.doctor.sixhundredthirtysix.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selnero.doctor.sixhundredthirtysix.fragments.FragmentChats;
import com.selnero.doctor.sixhundredthirtysix.fragments.FragmentMembers;

/**
 * PagerAdapter for showing the chats and members tabs
 */

public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Only positions 0 and 1 yield a fragment and any other returns null, so NumOfTabs should
        // be at most 2.
        switch (position) {
            case 0:
                FragmentChats tab1 = new FragmentChats();
                return tab1;
            case 1:
                FragmentMembers tab2 = new FragmentMembers();
                return tab2;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
