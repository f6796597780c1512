// Stand-in for the Kotlin Android Extensions synthetic accessors of activity_home (kotlinx.android.synthetic, removed
// from Kotlin and not served here): only the views the app reads (view/HomeActivity), looked up by id.
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.view.View
import android.widget.TextView
import org.quatetra.android.R

val Activity.bar: View get() = requireViewById(R.id.bar)
val Activity.title_bar: TextView get() = requireViewById(R.id.title_bar)
