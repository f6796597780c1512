/*
 * A ConstraintLayout that inflates the video_controller layout into itself and keeps references to
 * its play/pause and minimize buttons. Every constructor calls init, so the buttons are found
 * however the view is created.
 */
package org.quatetra.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageButton

import androidx.constraintlayout.widget.ConstraintLayout

import org.quatetra.android.R

/**
 * A view containing video playback controls: a play/pause button
 * and a minimize button.
 */
class VideoControllerView : ConstraintLayout {

    var playPauseButton: ImageButton? = null
    var minimize: Button? = null

    /**
     * @param context   The context.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    /**
     * Inflates with this as the root, so the layout's children are attached here; a lookup stays
     * null if its id is missing, which the safe call in setMinimizeClick tolerates.
     */
    private fun init(context: Context) {
        View.inflate(context, R.layout.video_controller, this)
        playPauseButton = findViewById(R.id.play_pause)
        minimize = findViewById(R.id.minimize_button)
    }

    fun setMinimizeClick(listener: View.OnClickListener) {
        minimize?.setOnClickListener(listener)
    }


}
