/*
 * Binds image sources on an ImageView through Glide: a URL string is fit-centered, while a profile
 * URL or an Int drawable resource is circle-cropped.
 */
package org.quatetra.android.extensions

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import kotlin.jvm.JvmStatic

object ImageBindingAdapter {

    @BindingAdapter("android:src")
    @JvmStatic
    fun setImageUrl(view: ImageView, url: String?) {
        Glide.with(view.context).load(url).fitCenter().into(view)
    }

    @BindingAdapter("android:profileImage")
    @JvmStatic
    fun setProfileUrl(view: ImageView, url: String?) {
        Glide.with(view.context).load(url).transform(CircleCrop()).into(view)
    }

    /**
     * This shares android:src with setImageUrl, and data binding picks between them by the bound
     * value's type, String? or Int.
     */
    @BindingAdapter("android:src")
    @JvmStatic
    fun setProfileDrawable(view: ImageView, drawable: Int) {
        Glide.with(view.context).load(drawable).transform(CircleCrop())
            .into(view)
    }
}
