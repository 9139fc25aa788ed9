/*
 * Supplies the ViewPager with its pages. The title array sets the page count, so there is one
 * page, titled with the app name, and each position gets a new EventoFragment.
 */
package br.ssrc.encomendas.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.melrelio.R;
import br.ssrc.encomendas.fragments.EventoFragment;

/**
 * The main screen's pages: the parcel list.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final CharSequence[] titles;

    public MainPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        // Pages come from this array's length, so a new page needs a title added here and a
        // matching case in getItem.
        titles = new CharSequence[]{context.getString(R.string.app_name)};
    }

    @Override
    public Fragment getItem(int position) {
        // The position is ignored, so every page would be the same fragment type.
        return new EventoFragment();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
