/*
 * A FrameLayout that stacks a horizontal ProgressBar and an ImageView, keeping just one of them
 * visible for the current DownloadState. Its own click listener reads that state to pick one of
 * the three callbacks. The owner must therefore call setState whenever the download changes, and
 * call progress while it runs.
 */
package org.quatetra.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.quatetra.android.R;

/**
 * The download control of a video row and of the video details: a download icon while IDLE, the
 * download progress while DOWNLOADING and a check while DOWNLOADED. A tap asks the listener to
 * download, cancel or delete, according to the state.
 */
public class DownloadButton extends FrameLayout {

    public interface OnClickListener {
        void onDownloadClickListener();

        void onCancelClickListener();

        void onDeleteClickListener();
    }

    private final ImageView icon;
    private final ProgressBar progressBar;
    private DownloadState state = DownloadState.IDLE;
    @Nullable
    private OnClickListener listener;

    public DownloadButton(@NonNull Context context) {
        this(context, null);
    }

    public DownloadButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With max 100, the percent passed to progress maps straight onto the bar; ProgressBar
        // clamps values outside 0..100.
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> {
            if (listener == null) return;
            switch (state) {
                case IDLE: listener.onDownloadClickListener(); break;
                case DOWNLOADING: listener.onCancelClickListener(); break;
                case DOWNLOADED: listener.onDeleteClickListener(); break;
            }
        });
        // The field already starts as IDLE, but this call is what hides the bar and sets the
        // download icon on a new view.
        setState(DownloadState.IDLE);
    }

    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
        progressBar.setVisibility(state == DownloadState.DOWNLOADING ? VISIBLE : GONE);
        icon.setVisibility(state == DownloadState.DOWNLOADING ? GONE : VISIBLE);
        // The image only shows outside DOWNLOADING: a check for DOWNLOADED, the download icon for
        // IDLE.
        icon.setImageResource(state == DownloadState.DOWNLOADED ? R.drawable.ic_done : R.drawable.ic_download);
    }

    /** Download progress in percent, shown while DOWNLOADING. */
    public void progress(int percent) {
        progressBar.setProgress(percent);
    }

    /**
     * Holds a single listener, so a second call replaces the first. Null, like
     * removeOnClickListener, makes taps do nothing.
     */
    public void addOnClickListener(@Nullable OnClickListener listener) {
        this.listener = listener;
    }

    public void removeOnClickListener() {
        this.listener = null;
    }
}
