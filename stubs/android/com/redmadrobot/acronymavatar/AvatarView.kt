// Stand-in for the acronymavatar library's AvatarView (com.redmadrobot.acronymavatar, not served here): only the
// members the app uses (the comment_row and fragment_profile bindings): an ImageView, built from a layout, that
// draws the initials of the text given to setText on a filled circle (tinted through imageTintList by the app).
package com.redmadrobot.acronymavatar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var acronym = ""
    private val circle = Paint(Paint.ANTI_ALIAS_FLAG)
    private val letters = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }

    fun setText(text: String?) {
        acronym = text.orEmpty().split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f
        circle.color = imageTintList?.defaultColor ?: Color.GRAY
        canvas.drawCircle(width / 2f, height / 2f, radius, circle)
        letters.textSize = radius * 0.8f
        canvas.drawText(acronym, width / 2f, height / 2f - (letters.descent() + letters.ascent()) / 2, letters)
    }
}
