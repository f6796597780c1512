// Stand-in for the Kotlin Android Extensions synthetic accessors of fragment_player_speed on a View
// (kotlinx.android.synthetic, removed from Kotlin and not served here): only the view the app reads
// (view/PlayerSpeedFragment), looked up by id.
package kotlinx.android.synthetic.main.fragment_player_speed.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.quatetra.android.R

val View.speed_recycler: RecyclerView get() = requireViewById(R.id.speed_recycler)
