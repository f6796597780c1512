/*
 * Shows one video's details and manages its comment thread. onViewCreated fills the data binding
 * with the author, the video and HTML-stripped description and transcript text, and wires a button
 * that swaps the teaser for the full transcript. It then gives the playlist and video ids to
 * CommentViewModel, connects the send and share controls, builds an empty comment list and loads
 * the comments. Each comment action calls a view-model method that returns LiveData, which the
 * fragment observes. On Success, the returned list replaces the adapter's list, except after a
 * report, which reloads the comments instead.
 */
package org.quatetra.android.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.quatetra.android.R
import org.quatetra.android.databinding.FragmentVideoInformationBinding
import org.quatetra.android.extensions.showSnack
import org.quatetra.android.extensions.stripHtml
import org.quatetra.android.model.CommentModel
import org.quatetra.android.model.PlaylistModel
import org.quatetra.android.model.VideoModel
import org.quatetra.android.network.Failure
import org.quatetra.android.network.Success
import org.quatetra.android.ui.main.SendCommentView
import org.quatetra.android.viewmodel.CommentViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The playlist supplies the author and id, and the video supplies the displayed text, id, title
 * and slug.
 */
class VideoInformationFragment(
    val playlist: PlaylistModel,
    val video: VideoModel
) : Fragment() {

    lateinit var binding: FragmentVideoInformationBinding
    /**
     * Koin resolves the view model on first access, which happens in onViewCreated.
     */
    val viewModel by lazy { getViewModel<CommentViewModel>() }
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: CommentAdapter
    /**
     * Each tap on the show-more button flips this flag before the views are updated, so the flag
     * always names the state being shown next.
     */
    var showTranscript = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentVideoInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.author = playlist.author
        binding.video = video
        binding.description = video.description.stripHtml()
        binding.teaser = video.transcript_teaser.stripHtml()
        binding.fullTranscript = video.transcript_full.stripHtml()
        binding.baseUrl = "https://www.studyhub.example/static"

        // Starting from false, the first tap sets true, hides the teaser, shows the full
        // transcript and labels the button SHOW LESS. A second tap reverses all three.
        binding.showMoreButton.setOnClickListener {
            showTranscript = !showTranscript
            if(showTranscript){
                binding.transcriptTeaser.visibility = View.GONE
                binding.transcriptFull.visibility = View.VISIBLE
                binding.showMoreButton.text = "SHOW LESS"
            }else{
                binding.transcriptTeaser.visibility = View.VISIBLE
                binding.transcriptFull.visibility = View.GONE
                binding.showMoreButton.text = "SHOW MORE"
            }
        }
        // Applies the bound values right away instead of on the next frame.
        binding.executePendingBindings()

        // Both ids are assigned before fetchComments and before any comment action can be
        // triggered.
        viewModel.playlistId = playlist.id
        viewModel.videoId = video.id
        val shareButton: Button = view.findViewById(R.id.shareButton)
        val sendView: SendCommentView = view.findViewById(R.id.send_comment)
        // The listener's second argument is ignored, and only the built comment is saved.
        sendView.setButtonListener { comment, _ -> saveComment(comment) }
        shareButton.setOnClickListener { share() }
        // The adapter must exist before any Success callback calls setComments, so the list is
        // built empty first.
        initRecycler(emptyList());
        fetchComments();
    }


    //region comments
    private fun initRecycler(comments: List<CommentModel>) {
        recyclerView = requireView().findViewById(R.id.comments_recycler);
        // The adapter gets the view model's user repository and three row callbacks. The reply
        // callback drops its second argument.
        adapter = CommentAdapter(comments, this.viewModel.userRepository,
            { comment -> reportComment(comment) },
            { comment -> deleteComment(comment) },
            { comment, _ -> replyComment(comment) }
        );
        // use a linear layout manager
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false);
        recyclerView.adapter = adapter;
    }

    fun share() {
        // For example, title "Intro" and slug "intro" give "Intro| Study Hub", then a newline and
        // the playlist URL ending in /playlist/intro.
        val message = "${video.title}| Study Hub\n https://www.studyhub.example/playlist/${video.slug}"
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, message)
            type = "text/plain"
        }
        // The plain ACTION_SEND intent is started directly, without a chooser.
        startActivity(shareIntent)
    }

    private fun replyComment(comment: CommentModel) {
        // The reply's text and its parent's id (as threadId) are in the comment that
        // SendCommentView builds. The listener's ignored second argument is that view.
        viewModel.reply(comment).observe(this, Observer { res ->
            when (res) {
                is Success -> {
                    // Null data leaves the current list untouched. Otherwise the whole list is
                    // replaced and every row is redrawn.
                    res.data?.let {
                        adapter.setComments(it)
                        adapter.notifyDataSetChanged()
                    }
                }
                is Failure -> {
                    // failures are ignored
                }
            }
        })
    }

    private fun fetchComments() {
        // The fragment is the lifecycle owner, so updates stop when it is destroyed. Only Success
        // is handled here.
        viewModel.content().observe(this, Observer { res ->
            when (res) {
                is Success -> {
                    res.data?.let {
                        adapter.setComments(it)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    private fun saveComment(comment: CommentModel) {
        // On success the save returns the refreshed list, which replaces the adapter's contents.
        viewModel.save(comment).observe(this, Observer { res ->
            when (res) {
                is Success -> {
                    res.data?.let {
                        adapter.setComments(it)
                        adapter.notifyDataSetChanged()
                    }
                }
                is Failure -> {
                    // failures are ignored
                }
            }
        })
    }

    private fun reportComment(comment: CommentModel) {
        // The returned data is not used. The fragment shows a confirmation and reloads the list
        // through fetchComments.
        viewModel.report(comment).observe(this, Observer { res ->
            when (res) {
                is Success -> {
                    lifecycleActivity?.let { showSnack(it, "Comment reported") };
                    this.fetchComments();
                }
                is Failure -> {
                    // failures are ignored
                }
            }
        })
    }

    private fun deleteComment(comment: CommentModel) {
        // The list returned after deletion replaces the adapter's contents in the same way as a
        // save.
        viewModel.delete(comment).observe(this, Observer { res ->
            when (res) {
                is Success -> {
                    res.data?.let {
                        adapter.setComments(it)
                        adapter.notifyDataSetChanged()
                    }
                }
                is Failure -> {
                    // failures are ignored
                }
            }
        })
    }
    //endregion
}
