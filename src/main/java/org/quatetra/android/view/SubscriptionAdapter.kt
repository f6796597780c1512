/*
 * Binds a list of Subscription plans to card views, one card per plan, styled by the plan title.
 * Each bind picks a colour and a check icon from the title and tints the card and its buttons. It
 * then fills a nested list with the feature titles and wires the monthly and yearly buttons to the
 * plan types whose period matches. Tapping a button passes that SubscriptionTypeModel to the
 * clickListener supplied by the owner.
 */
package org.quatetra.android.view

import android.view.LayoutInflater
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.ContextCompat.getColorStateList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.quatetra.android.R
import org.quatetra.android.databinding.SubscriptionCardBinding
import org.quatetra.android.model.Subscription
import org.quatetra.android.model.SubscriptionTypeModel

class SubscriptionAdapter(
    private val subscriptions: List<Subscription>,
    val clickListener: (SubscriptionTypeModel) -> Unit
) : RecyclerView.Adapter<SubscriptionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // 0 is fully transparent in ARGB, clearing any background on the parent list.
        parent.setBackgroundColor(0)
        val binding: SubscriptionCardBinding = SubscriptionCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount() = subscriptions.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val subscription = subscriptions.get(position)
        holder.bind(subscription, clickListener)
    }

    inner class ViewHolder(val binding: SubscriptionCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(subscription: Subscription, clickListener: (SubscriptionTypeModel) -> Unit) {

            itemView.setBackgroundColor(0)
            // Only the exact titles "Basic" and "Premium" have their own colour; every other
            // title, such as "Education", gets the educator colour.
            val typeColor =
                if (subscription.title == "Basic") {
                    R.color.memberBadge
                } else if (subscription.title == "Premium") {
                    R.color.premiumBadge
                } else {
                    R.color.educatorBadge
                }

            // Both branches set ribbon visibility, border drawable and main layout tint, since a
            // recycled holder may carry the previous plan's values.
            if (subscription.mostPopular) {
                binding.mostPopularRibbon.visibility = VISIBLE
                binding.cardBackground.background =
                    ContextCompat.getDrawable(binding.root.context, R.drawable.subscription_border_popular)
                binding.mainLayout.backgroundTintList = getColorStateList(binding.root.context, typeColor)
                binding.cardBackground.backgroundTintList =
                    getColorStateList(binding.root.context, typeColor)
            } else {
                binding.mostPopularRibbon.visibility = INVISIBLE
                binding.cardBackground.background =
                    ContextCompat.getDrawable(binding.root.context, R.drawable.subscription_border)
                binding.mainLayout.backgroundTintList = getColorStateList(binding.root.context, R.color.transparent)
            }

            binding.monthlyButton.backgroundTintList = getColorStateList(binding.root.context, typeColor)
            binding.yearlyButton.backgroundTintList = getColorStateList(binding.root.context, typeColor)

            binding.subtitle.setTextColor(ContextCompat.getColor(binding.root.context, typeColor))

            // Hands the plan to the layout's data binding variable; executePendingBindings at the
            // end applies it during this bind rather than on the next frame.
            binding.subscription = subscription

            // Uses the same title test as the colour, so "Education" also gets the educator check
            // icon.
            val checkId = if (subscription.title == "Basic") {
                R.drawable.ic_check_basic
            } else if (subscription.title == "Premium") {
                R.drawable.ic_check_premium
            } else {
                R.drawable.ic_check_education
            }
            // A new FeatureAdapter holding only the feature titles is attached to the nested list
            // on every bind.
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = FeatureAdapter(subscription.features.map { it.title }, checkId)
            }
            binding.recyclerView.adapter?.notifyDataSetChanged()
            // Only periods "month" and "year" are handled, and this loop only ever makes buttons
            // visible, so a button with no matching type keeps the listener and visibility it
            // already had. If two types share a period, the later one wins.
            subscription.subscriptionTypes.forEach { type ->
                if (type.period == "month") {
                    binding.monthlyButton.setOnClickListener {
                        clickListener(type)
                    }
                    binding.monthlyButton.text = type.price
                    binding.monthlyButton.setTextColor(getColorStateList(binding.root.context, typeColor))
                    binding.monthlyButton.visibility = VISIBLE
                }
                if (type.period == "year") {
                    binding.yearlyButton.setOnClickListener {
                        clickListener(type)
                    }
                    binding.yearlyButton.text = type.price
                    binding.yearlyButton.setTextColor(getColorStateList(binding.root.context, typeColor))
                    binding.yearlyButton.visibility = VISIBLE
                }

            }
            binding.executePendingBindings()

        }
    }
}
