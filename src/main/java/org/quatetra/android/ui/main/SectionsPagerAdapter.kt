/*
 * Supplies four tabs to a ViewPager: getItem builds a new fragment for each position, and
 * getPageTitle reads that position's title from TAB_TITLES.
 */
package org.quatetra.android.ui.main

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import org.quatetra.android.R
import org.quatetra.android.view.DownloadsFragment
import org.quatetra.android.view.HomeFragment
import org.quatetra.android.view.ProfileFragment
import org.quatetra.android.view.SearchFragment

/**
 * The order here must match the getItem positions 0 to 3 and the count of 4.
 */
private val TAB_TITLES = arrayOf(
    R.string.tab_text_1,
    R.string.tab_text_2,
    R.string.tab_text_3,
    R.string.tab_text_4
)

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(
    private val context: Context,
    fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // Any position outside 0 to 3 falls back to a HomeFragment.
        return when (position) {
            0 -> HomeFragment.newInstance()
            1 -> SearchFragment.newInstance()
            2 -> DownloadsFragment.newInstance()
            3 -> ProfileFragment.newInstance()
            else -> HomeFragment.newInstance()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // There is no fallback here, so a position outside 0 to 3 throws an index error.
        return context.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        return 4
    }
}
