/*
 * A tab label with an underline whose colours come from the TabButton styleable attributes.
 * Setting active either switches the text to selectedColor and shows the line, or switches it to
 * deselectedColor and makes the line INVISIBLE. An invisible line still takes up space.
 */
package org.quatetra.android.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.res.getColorOrThrow
import androidx.core.content.res.getTextOrThrow

import org.quatetra.android.R

class TabButton(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    val textView: TextView
    val lineView: View
    var selectedColor: Int = 0
    var deselectedColor: Int = 0

    /**
     * The setter does not run for the initial false, so a new button keeps the layout's text
     * colour until active is first assigned.
     */
    var active: Boolean = false
        set(value) {
            field = value
            if (value) {
                textView.setTextColor(selectedColor)
                lineView.visibility = View.VISIBLE
            } else {
                textView.setTextColor(deselectedColor)
                lineView.visibility = View.INVISIBLE
            }
        }

    init {
        inflate(context, R.layout.tab_button, this)

        textView = findViewById<TextView>(R.id.button_text)!!
        lineView = findViewById<View>(R.id.selected_line)!!

        val attrsArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TabButton,
            0, 0
        )
        // Each getXOrThrow throws if its attribute is absent from the XML, so all four must be
        // set; finally still recycles the TypedArray.
        try {
            // Indices into R.styleable.TabButton
            textView.text = attrsArray.getTextOrThrow(3)
            // The line colour is fixed here; only its visibility changes with active.
            lineView.setBackgroundColor(attrsArray.getColorOrThrow(0))
            selectedColor = attrsArray.getColorOrThrow(2)
            deselectedColor = attrsArray.getColorOrThrow(1)
        } finally {
            attrsArray.recycle()
        }
    }
}
