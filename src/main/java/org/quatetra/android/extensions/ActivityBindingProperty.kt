package org.quatetra.android.extensions

import android.app.Activity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**

A class that represents a property delegate for an ActivityBinding class

@param resId the resource ID of the layout file

@param T the type of the ActivityBinding class
 */
class ActivityBindingProperty<T : ViewDataBinding>(private val resId: Int) : ReadOnlyProperty<Activity, T> {

    /**

    The binding instance.

    It's initialized lazily when getValue is called for the first time.
     */
    private var binding: T? = null

    /**

    Returns the ActivityBinding instance associated with this property.

    @param thisRef the Activity instance that owns this property

    @param property the metadata for the property delegate

    @return the ActivityBinding instance
     */
    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        // The first read inflates the layout and sets it as the activity's content view. Later
        // reads return the cached binding, so setContentView runs at most once per delegate.
        return binding ?: createBinding(thisRef).also { binding = it }
    }

    /**

    Creates a new ActivityBinding instance for the given Activity instance.

    @param activity the Activity instance

    @return the created ActivityBinding instance
     */
    private fun createBinding(activity: Activity): T {
        // DataBindingUtil.setContentView replaces the activity's whole content view, so reading
        // the property is what makes the layout appear. Read it in onCreate before touching any
        // views.
        return DataBindingUtil.setContentView(activity, resId)
    }
}


/**
 * An extension function for [FragmentActivity], which returns a new instance of
 * [ActivityBindingProperty] with the given resource ID `resId`
 *
 * @param resId the ID of the layout resource
 * @return an instance of [ActivityBindingProperty]
 */
fun <T : ViewDataBinding> FragmentActivity.activityBinding(resId: Int): ActivityBindingProperty<T> =
    ActivityBindingProperty<T>(resId)
