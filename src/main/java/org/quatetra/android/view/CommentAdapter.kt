/*
 * Displays comments as RecyclerView rows, with the Delete button shown only to the comment's
 * author, an inline reply box, and a collapsible nested list of replies. Replies are shown by a
 * new instance of this same adapter with isReply set to true, so nesting goes as deep as the
 * replies go. The report, delete and reply callbacks are passed down unchanged, so every level
 * calls the same handlers. The current user is read from the repository each time a row is bound.
 */
package org.quatetra.android.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.FacebookSdk

import org.quatetra.android.R
import org.quatetra.android.databinding.CommentRowBinding
import org.quatetra.android.extensions.getSubscriptionColor
import org.quatetra.android.model.CommentModel
import org.quatetra.android.repository.UserRepository

/**
 * RecyclerView reads the comments list only when it asks for the count or binds a row, so
 * reassigning the list does not redraw rows that are already shown.
 */
class CommentAdapter(
        var comments: List<CommentModel>,
        val userRepository: UserRepository,
        val reportListener: (CommentModel) -> Unit,
        val deleteListener: (CommentModel) -> Unit,
        val replyListener: (CommentModel, View) -> Unit,
        val isReply: Boolean = false) : RecyclerView.Adapter<CommentAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = CommentRowBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = comments.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(comments[position])
    }

    inner class ViewHolder(val binding: CommentRowBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(comment: CommentModel) {
            // A null user, such as nobody logged in, hides Delete on every row.
            val user = userRepository.current()
            if (isReply) binding.divider.visibility = View.GONE
            else binding.divider.visibility = View.VISIBLE
            binding.reportButton.setOnClickListener { reportListener(comment) }
            // Rows are recycled, so both branches set visibility to clear what an earlier comment
            // left behind.
            if (user != null && comment.userId == user.id) {
                binding.deleteButton.visibility = View.VISIBLE
                binding.deleteButton.setOnClickListener { deleteListener(comment) }
            } else {
                binding.deleteButton.visibility = View.GONE
            }
            // Each bind closes the reply box, so a recycled row never shows a box opened for
            // another comment.
            binding.replyComment.visibility = View.GONE
            binding.chatButton.setOnClickListener {
                // The target id and listener are set at click time, so the box posts a reply to
                // the comment this holder currently shows.
                binding.replyComment.commentId = comment.id
                binding.replyComment.setButtonListener(replyListener)
                if (binding.replyComment.visibility == View.GONE) binding.replyComment.visibility = View.VISIBLE
                else binding.replyComment.visibility = View.GONE
            }

            // Null replies count as zero. For example, 3 replies shows "View 3 replies" with a
            // down arrow, and the list starts collapsed.
            if ((comment.replies?.size ?: 0 > 0)) {
                binding.viewReplyTv.text = "View ${comment.replies?.size} replies"
                binding.viewReplyTv.visibility = View.VISIBLE
                binding.repliesRecycler.visibility = View.GONE
                binding.viewReplyTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_disclosure_down, 0, 0, 0)
                binding.viewReplyTv.setOnClickListener {
                    if (binding.repliesRecycler.visibility == View.GONE) {
                        binding.repliesRecycler.visibility = View.VISIBLE
                        binding.viewReplyTv.setText(R.string.hide_replies)
                        binding.viewReplyTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_disclosure_up, 0, 0, 0)
                    } else {
                        binding.repliesRecycler.visibility = View.GONE
                        binding.viewReplyTv.text = "View ${comment.replies?.size} replies"
                        binding.viewReplyTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_disclosure_down, 0, 0, 0)
                    }
                }
                // Replies reuse this adapter in reply mode, which hides the divider
                val repliesAdapter = CommentAdapter(comment.replies ?: emptyList(), userRepository, reportListener, deleteListener, replyListener, true)
                // A new child adapter and layout manager are created on every bind.
                with(this.binding.repliesRecycler) {
                    layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    adapter = repliesAdapter
                }
            } else {
                binding.viewReplyTv.visibility = View.GONE
                binding.repliesRecycler.visibility = View.GONE
            }
            // executePendingBindings below applies this value at once, so the row has its content
            // before RecyclerView measures it.
            binding.comment = comment

            // A null plan id becomes 0 and a null admin flag becomes false. The badge and the
            // avatar get the same tint, resolved through the FacebookSdk application context.
            binding.subscriptionPlan.backgroundTintList = ContextCompat.getColorStateList(FacebookSdk.getApplicationContext(), getSubscriptionColor(FacebookSdk.getApplicationContext(), comment.subscriptionPlanId?.toInt() ?: 0, comment.isAdmin ?: false))
            binding.avatarView.imageTintList = ContextCompat.getColorStateList(FacebookSdk.getApplicationContext(), getSubscriptionColor(FacebookSdk.getApplicationContext(), comment.subscriptionPlanId?.toInt() ?: 0, comment.isAdmin ?: false))

            binding.executePendingBindings()
        }
    }
}
