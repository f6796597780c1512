package org.quatetra.android.ui.main

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity

/**
 * The Cast expanded controller, opened from the Cast mini controller (network/CastOptionsProvider).
 */
class ExpandedControlsActivity : ExpandedControllerActivity()
