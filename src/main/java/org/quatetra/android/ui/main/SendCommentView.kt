/*
 * A comment input row that shows a circular default avatar beside an edit field and a send button.
 * When send is clicked, the handler builds a CommentModel from the current text and commentId. It
 * then clears the field, hides the keyboard and passes the model and this view to the caller.
 */
package org.quatetra.android.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import org.quatetra.android.R
import org.quatetra.android.extensions.hideKeyboard
import org.quatetra.android.model.CommentModel

class SendCommentView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    /**
     * This value is copied into each CommentModel when send is clicked, so it must be set before
     * then; it defaults to 0.
     */
    var commentId: Int = 0

    val sendButton: Button
    val commentTextEdit: EditText
    val profileImage: ImageView

    init {
        inflate(context, R.layout.send_comment, this)

        sendButton = findViewById<Button>(R.id.send_button)!!
        commentTextEdit = findViewById<EditText>(R.id.comment_edit_text)!!
        profileImage = findViewById<ImageView>(R.id.profileImage)!!

        Glide.with(this@SendCommentView).load(R.drawable.img_default_avatar).transform(CircleCrop()).into(profileImage)
    }

    fun setButtonListener(listener: (CommentModel, View) -> Unit) {
        sendButton.setOnClickListener {
            // The text is read before the next line clears it, and every other field is 0 or
            // empty.
            val model = CommentModel(0, 0, "", commentTextEdit.text.toString(), commentId, "", "", "", "")
            commentTextEdit.text.clear()
            commentTextEdit.hideKeyboard()
            listener(model, this@SendCommentView)

        }
    }
}
