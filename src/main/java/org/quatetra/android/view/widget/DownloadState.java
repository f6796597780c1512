package org.quatetra.android.view.widget;

/**
 * The states a DownloadButton shows.
 */
public enum DownloadState {
    IDLE,
    DOWNLOADING,
    DOWNLOADED
}
