/*
 * Activity whose only own work is setting the fullscreen video layout as its content on creation.
 */
package org.quatetra.android.view

import android.os.Bundle
import org.quatetra.android.R
import org.quatetra.android.view.base.BaseActivity

class FullscreenVideoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_video)
    }
}
