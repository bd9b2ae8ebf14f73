/*
 * Pager adapter that serves a given list of fragments, one page per entry, in list order.
 */
package com.hpplay.link;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ali.fixHelper;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

   private List<Fragment> fragments;

   static {
       fixHelper.fixfunc(new int[]{1021, 1022});
   }

   public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
       super(fm);
       this.fragments = fragments;
   }

   @Override
   public Fragment getItem(int index) {
       // index must lie in 0 to size-1. The list is kept by reference, so later changes to it
       // change the pages and the count.
       return fragments.get(index);
   }

   @Override
   public int getCount() {
       return fragments.size();
   }

}
