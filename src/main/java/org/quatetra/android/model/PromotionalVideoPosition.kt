/*
 * Video placement values; getVideoPosition returns NONE for unrecognised or empty position text.
 */
package org.quatetra.android.model

enum class PromotionalVideoPosition {
    START,
    END,
    NONE
}
