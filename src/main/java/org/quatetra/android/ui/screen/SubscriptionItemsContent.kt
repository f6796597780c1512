/*
 * Fills a lazy row with one option per available subscription. Clicking an option stores its
 * subscription types in shared state, enables drawer gestures and opens the bottom drawer, so the
 * drawer shows the types from that click.
 */
package org.quatetra.android.ui.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.BottomDrawerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.quatetra.android.model.Subscription
import org.quatetra.android.model.SubscriptionTypeModel

internal class SubscriptionItemsContent(
    private val scope: CoroutineScope,
    private val drawerState: BottomDrawerState,
    private val types: MutableState<List<SubscriptionTypeModel>>,
    private val gestureEnabled: MutableState<Boolean>
) : (LazyListScope) -> Unit {

    override fun invoke(lazyRow: LazyListScope) {
        // Read on each invocation; the item lambda indexes this same list.
        val subscriptions = Subscription.available()
        // Every item reports a null content type.
        val contentTypeAt = ItemContentTypeAt(contentType = { null }, subscriptions)

        // No key is given, so the row keys items by position.
        lazyRow.items(
            count = subscriptions.size,
            contentType = contentTypeAt
        ) {
            SubscriptionOption(
                subscription = subscriptions[it],
                onClicked = { subscriptionTypes ->
                    scope.launch {
                        types.value = subscriptionTypes
                        gestureEnabled.value = true
                        drawerState.open()
                    }
                }
            )
        }
    }
}
