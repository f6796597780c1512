// Stand-in for the Kotlin Android Extensions synthetic accessors of activity_home on a View (kotlinx.android.synthetic,
// removed from Kotlin and not served here): the same views as the activity accessors, looked up by id under a view.
package kotlinx.android.synthetic.main.activity_home.view

import android.view.View
import android.widget.TextView
import org.quatetra.android.R

val View.bar: View get() = requireViewById(R.id.bar)
val View.title_bar: TextView get() = requireViewById(R.id.title_bar)
