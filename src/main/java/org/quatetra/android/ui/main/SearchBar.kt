/*
 * A search input whose clear button is visible only while the field holds text. A TextWatcher
 * shows or hides the button after each edit. Clicking it empties the field, and setEditorListener
 * passes editor actions from the field, such as the keyboard's action key, to the caller.
 */
package org.quatetra.android.ui.main

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import org.quatetra.android.R

class SearchBar(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private val closeButton: ImageButton
    private val searchField: EditText

    init {
        inflate(context, R.layout.search_bar, this)

        closeButton = findViewById<ImageButton>(R.id.close_button)!!
        searchField = findViewById<EditText>(R.id.search_field)!!

        searchField.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // A null Editable counts as length 0, so the button is hidden.
                    if ((s?.length ?: 0) > 0) {
                        closeButton.visibility = View.VISIBLE
                    } else {
                        closeButton.visibility = View.GONE
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
        )

        closeButton.setOnClickListener {
            // Setting empty text also fires afterTextChanged, which hides the button; the next
            // line makes the same change directly.
            searchField.setText("")
            closeButton.visibility = View.GONE
        }
    }

    fun setEditorListener(listener: TextView.OnEditorActionListener) {
        searchField.setOnEditorActionListener(listener)
    }
}
