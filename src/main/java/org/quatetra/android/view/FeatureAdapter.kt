/*
 * Lists feature strings in data-bound rows, each showing its text beside the single image resource
 * given to the adapter. The adapter declares the generic holder type, so onBindViewHolder casts to
 * its own ViewHolder. ViewHolder is an inner class so that it can read the adapter's image field.
 */
package org.quatetra.android.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.quatetra.android.databinding.SubscriptionDescriptionBinding

class FeatureAdapter(val features: List<String>, val image: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(SubscriptionDescriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount() = features.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(features[position])
    }

    inner class ViewHolder(val binding: SubscriptionDescriptionBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(feature: String) {
            binding.feature = feature
            // Every row gets the same image, whatever its position.
            binding.checkImage.setImageResource(image)

            // Applies the new values at once, so a recycled row does not briefly show its previous
            // text.
            binding.executePendingBindings()
        }
    }
}
