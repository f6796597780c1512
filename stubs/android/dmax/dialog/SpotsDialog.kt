// Stand-in for the SpotsDialog library's builder (dmax.dialog 1.x, not served here): only the members
// the app calls. build() gives a plain android.app.AlertDialog with a progress indicator and message.
package dmax.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.ProgressBar

class SpotsDialog {
    class Builder {
        private var context: Context? = null

        fun setContext(context: Context?): Builder = apply { this.context = context }

        fun build(): AlertDialog =
            AlertDialog.Builder(context).setMessage("Loading...").setView(ProgressBar(context)).create()
    }
}
