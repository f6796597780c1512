/*
 * Shows the subscription plans as swipeable cards in a ViewPager2 linked to tabs, and reports the
 * chosen plan type to the hosting activity. The plan list is built locally in getSubscriptions and
 * handed to SubscriptionAdapter. Button clicks on the cards travel through the listener captured
 * in onAttach. The host must implement OnFragmentInteractionListener, otherwise attaching throws,
 * and the listener is dropped again in onDetach.
 */
package org.quatetra.android.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.quatetra.android.R
import org.quatetra.android.extensions.size
import org.quatetra.android.model.Subscription
import org.quatetra.android.model.SubscriptionFeature
import org.quatetra.android.model.SubscriptionTypeModel
import org.quatetra.android.repository.UserRepository

class SubscriptionFragment : Fragment() {
    /**
     * Set in onAttach and cleared in onDetach; clicks arriving while it is null are ignored
     * through the safe calls.
     */
    private var listener: OnFragmentInteractionListener? = null
    lateinit var recyclerView: RecyclerView

    companion object {
        @JvmStatic
        fun newInstance(): SubscriptionFragment {
            return SubscriptionFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_subscription, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
        requireView().findViewById<Button>(R.id.producer)!!.setOnClickListener {
            goToWebsite()
        }
    }

    private fun initRecycler() {
        val subscriptions = getSubscriptions()
        val pager = requireView().findViewById<ViewPager2>(R.id.pager)!!
        val adapter = SubscriptionAdapter(subscriptions) { clickListener: SubscriptionTypeModel ->
            listener?.onFragmentInteraction(clickListener)
        }
        pager.adapter = adapter
        pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Position f is the page's offset from the current page, for example 0 for the shown page
        // and 1 for the next. Multiplying by -140 pulls the next page 140 px towards the centre
        // and the previous one 140 px back, so neighbours peek in. In RTL layouts the shift is
        // mirrored.
        pager.setPageTransformer { page: View, f: Float ->
            val pageOffset = f * -140
            if (pager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                if (ViewCompat.getLayoutDirection(pager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    page.translationX = -pageOffset
                } else {
                    page.translationX = pageOffset
                }
            } else {
                page.translationY = pageOffset
            }
        }
        // Keeps one page on each side attached, so the shifted neighbours exist to be seen.
        pager.offscreenPageLimit = 1
        // The ViewPager2 attaches to the TabLayout, with the help of the TabLayoutMediator
        val tabs = requireView().findViewById<TabLayout>(R.id.tabs)!!

        // The mediator creates one tab per adapter item and calls this block for each while
        // attaching, so the pager is moved to each tab's position in turn.
        TabLayoutMediator(tabs, pager) { tab: TabLayout.Tab, i: Int ->
            pager.setCurrentItem(tab.position, true)
        }.attach()
        // Then it jumps without animation to index 1, which with the list built below is the
        // Education card.
        pager.setCurrentItem(1, false)

        // Iterate over all tabs and set their side margins
        for (i in 0 until tabs.tabCount) {
            // The TabLayout's first child is taken as the strip holding the tab views; setMargins
            // uses pixels, so each tab gets 10 px on both sides.
            val tab: View = (tabs.getChildAt(0) as ViewGroup).getChildAt(i)
            val p = tab.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(10, 0, 10, 0)
            tab.requestLayout()
        }
    }

    private fun goToWebsite() {
        // startActivity throws ActivityNotFoundException if no installed app can handle the view
        // intent.
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse("https://www.video-library.example/producers-circle")
        startActivity(i)
    }

    /**
     * Builds two fixed plans, Premium first and Education second, so card and tab indices follow
     * this order.
     */
    private fun getSubscriptions(): List<Subscription> {

        val subscriptions = mutableListOf<Subscription>()
        UserRepository().current()

        subscriptions.add(
            Subscription("Premium", "EVERYTHING IN BASIC, PLUS:", "",
                listOf(
                    "Access to advanced content",
                    "Weekly printable Parsha Guides",
                    "Premium Facebook Group",
                    "Early access to new videos",
                    "Rabbi Marcus weekly webinars",
                    "Bar/Bat Mitzvah Course"
                ).map { SubscriptionFeature(it) }, listOf(
                    SubscriptionTypeModel(
                        "Premium Monthly",
                        SpannableString(
                            "$17.99 billed monthly"
                        ).toString(), "",
                        "premium_monthly", "month", 2
                    ),
                    SubscriptionTypeModel(
                        "Premium Yearly",
                        SpannableString("\$179.99 billed yearly\n(SAVE 15%)").let {
                            it.size(11, 21, 32)
                        }.toString(), "",
                        "premium_yearly", "year", 2
                    )
                ),
                true
            )
        )

        // Education has a single type with period "year", so the adapter wires only its yearly
        // button.
        subscriptions.add(
            Subscription("Education", "EVERYTHING IN PREMIUM, PLUS:", "",
                listOf("30 free student accounts", "Teacher Guides", "Rabbi Marcus educator-only webinars").map { SubscriptionFeature(it) },
                listOf(SubscriptionTypeModel("Educator Monthly", SpannableString("$399.99 billed yearly").toString(), "", "educator_yearly", "year", 3)))
        )

        return subscriptions
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(subscription: SubscriptionTypeModel)
    }

    /**
     * Lets callers outside the pager report a chosen type through the same listener path as the
     * card buttons.
     */
    fun subscribe(subscription: SubscriptionTypeModel) {
        listener?.onFragmentInteraction(subscription)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
