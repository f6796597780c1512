/*
 * No-op lambda taking a media model and a flag; does nothing.
 */
package org.quatetra.android.viewmodel

import org.quatetra.android.model.MediaModel

val UpdateMedia = { _: MediaModel, _: Boolean -> }
