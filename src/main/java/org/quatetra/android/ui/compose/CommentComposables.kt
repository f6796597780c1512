/*
 * Renders one comment entry: a header row with a circular avatar placeholder, the commenter's name
 * and a relative time, and below it the comment text. An overflow icon at the header's right edge
 * opens a dropdown of actions. One remembered flag controls whether that menu is open. The icon
 * sets it to true, and dismissing the menu or choosing any item sets it back to false. Each item
 * closes the menu before calling the caller's callback.
 */
package org.quatetra.android.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.quatetra.android.R
import org.quatetra.android.ui.theme.Theme
import org.quatetra.android.ui.theme.commentImageBorderColor

/**
 * With the default flags only the report item is offered. Setting showReply or showDelete adds
 * those entries, so the menu holds one to three items.
 */
@Composable
fun CommentItem(
    commenterName: String,
    comment: String,
    timeAgo: String,
    showReply: Boolean = false,
    showDelete: Boolean = false,
    replyClick: () -> Unit,
    deleteClick: () -> Unit,
    reportClick: () -> Unit
) {
    // This state is kept across recompositions of this item only. Each comment row has its own
    // open or closed menu.
    var isContextMenuExpanded by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The header row and the overflow icon's Box share this Box, so the icon is laid over the
        // row's end rather than placed after it in a flow.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 2.dp),
            contentAlignment = Alignment.TopStart
        ) {

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This is an empty 26 dp circle with a 1 dp border and no image content, so it
                // shows only the theme's background and border colors.
                Box(
                    modifier = Modifier
                        .size(26.dp)
                        .background(
                            color = Theme.commentImageBackgroundColor,
                            shape = CircleShape
                        )
                        .border(1.dp, color = commentImageBorderColor, shape = CircleShape)
                )
                Text(
                    text = commenterName,
                    modifier = Modifier
                        .padding(start = 10.dp),
                    style = Theme.commentFullNameText
                )
                Text(
                    text = timeAgo,
                    modifier = Modifier
                        .padding(start = 9.dp),
                    style = Theme.commentTimeAgoText
                )
            }

            // Putting the menu in the same Box as the icon anchors the popup to the icon's
            // position at the right edge.
            Box(
                modifier = Modifier.align(alignment = Alignment.CenterEnd)
            ) {
                // Tapping the icon only opens the menu; the actions run from the menu items.
                ClickableIcon(
                    iconResource = R.drawable.ic_more_horiz,
                    labelResource = R.string.media_route_menu_title,
                    action = { isContextMenuExpanded = true }
                )

                // Tapping outside the menu or pressing back triggers onDismissRequest, which
                // closes the menu without calling any callback.
                DropdownMenu(
                    expanded = isContextMenuExpanded,
                    onDismissRequest = { isContextMenuExpanded = false },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .background(color = Theme.background)
                        .wrapContentWidth()
                ) {
                    if (showReply) {
                        // The menu flag is cleared before replyClick runs, so the menu is already
                        // closed if the callback navigates away or changes the list.
                        DropdownItem(iconResource = R.drawable.ic_reply,
                            textResource = R.string.reply,
                            onClick = {
                                isContextMenuExpanded = false
                                replyClick()
                            }
                        )
                    }
                    // The report item does not depend on any flag, so every comment offers it.
                    DropdownItem(
                        iconResource = R.drawable.ic_report,
                        textResource = R.string.report_comment,
                        onClick = {
                            isContextMenuExpanded = false
                            reportClick()
                        }
                    )
                    if (showDelete) {
                        // Delete follows the same order as the other items: close the menu, then
                        // call deleteClick.
                        DropdownItem(
                            iconResource = R.drawable.ic_trash,
                            textResource = R.string.delete,
                            onClick = {
                                isContextMenuExpanded = false
                                deleteClick()
                            }
                        )
                    }
                }
            }

        }

        // The 36 dp start padding equals the 26 dp avatar plus the name's 10 dp padding. This
        // lines the comment body up under the commenter's name instead of under the avatar.
        Text(
            text = comment,
            modifier = Modifier
                .padding(start = 36.dp),
            style = Theme.commentText
        )
    }
}
