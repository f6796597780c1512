// Stand-in for the FragNav library's controller (com.ncapdevi.fragnav, not served here): only the members the app
// calls (view/HomeActivity). One back stack per tab, each starting at its root fragment; the top fragment of the
// current tab is shown in the container.
package com.ncapdevi.fragnav

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragNavController(private val supportFragmentManager: FragmentManager, private val containerId: Int) {
    private var rootFragments: List<Fragment> = emptyList()
    private val stacks = mutableListOf<ArrayDeque<Fragment>>()
    private var currentStackIndex = TAB1

    val isRootFragment: Boolean get() = (stacks.getOrNull(currentStackIndex)?.size ?: 0) <= 1
    val isStateSaved: Boolean get() = supportFragmentManager.isStateSaved

    fun setRootFragments(fragments: List<Fragment>) {
        rootFragments = fragments
    }

    fun initialize(index: Int, savedInstanceState: Bundle?) {
        stacks.clear()
        rootFragments.forEach { stacks += ArrayDeque(listOf(it)) }
        currentStackIndex = savedInstanceState?.getInt(KEY_CURRENT_TAB, index) ?: index
        showTop()
    }

    fun switchTab(index: Int) {
        currentStackIndex = index
        showTop()
    }

    fun pushFragment(fragment: Fragment?) {
        fragment ?: return
        stacks[currentStackIndex].addLast(fragment)
        showTop()
    }

    fun popFragment(): Boolean {
        val stack = stacks[currentStackIndex]
        if (stack.size <= 1) return false
        stack.removeLast()
        showTop()
        return true
    }

    fun clearStack() {
        val stack = stacks[currentStackIndex]
        while (stack.size > 1) stack.removeLast()
        showTop()
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_CURRENT_TAB, currentStackIndex)
    }

    private fun showTop() {
        val top = stacks.getOrNull(currentStackIndex)?.lastOrNull() ?: return
        supportFragmentManager.beginTransaction().replace(containerId, top).commitAllowingStateLoss()
    }

    companion object {
        const val TAB1 = 0
        const val TAB2 = 1
        const val TAB3 = 2
        const val TAB4 = 3
        private const val KEY_CURRENT_TAB = "fragnav_current_tab"
    }
}
